package com.fendavel.dsoplannerfree.scope;

import com.fendavel.dsoplannerfree.DoublePair;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Speaks a mount's serial protocol over the connection's streams. Types 0 and 2 (Celestron,
 * SkyWatcher 16 bit) use the NexStar commands R (goto) and E (get position) with 16-bit fractions of
 * a turn, types 1 and 3 (32 bit) r and e; type 4 the Meade LX200 commands :Sr, :Sd, :MS, :GR and
 * :GD. Replies are pushed in by the reader thread through feed, under this object's lock, followed
 * by notifyAll. Positions are in the epoch of date.
 */
public class ScopeDriver {
	private static final long REPLY_TIMEOUT = 3000L;

	private final int type;
	private OutputStream out;
	private final StringBuilder reply = new StringBuilder();
	private double targetRa;
	private double targetDec;

	public ScopeDriver(int type) {
		this.type = type;
	}

	public synchronized void setStream(OutputStream out) {
		this.out = out;
	}

	public synchronized void feed(byte[] buffer, int count) {
		for (int i = 0; i < count; i++)
			reply.append((char) (buffer[i] & 0xff));
	}

	public synchronized void close() {
		out = null;
		notifyAll();
	}

	/** 1: the mount takes and gives coordinates of the epoch of date. */
	public int getEpochMode() {
		return 1;
	}

	/** RA in hours, Dec in degrees. */
	public synchronized void setTarget(double ra, double dec) {
		targetRa = ra;
		targetDec = dec;
	}

	public synchronized void gotoTarget() {
		if (type == 4) {
			query(String.format(Locale.US, ":Sr %s#", sexagesimal(targetRa, false)), false);
			query(String.format(Locale.US, ":Sd %s#", sexagesimal(targetDec, true)), false);
			query(":MS#", false);
		} else if (type == 1 || type == 3) {
			query(String.format(Locale.US, "r%08X,%08X", toFraction(targetRa / 24.0, 32), toFraction(targetDec / 360.0, 32)), true);
		} else {
			query(String.format(Locale.US, "R%04X,%04X", toFraction(targetRa / 24.0, 16), toFraction(targetDec / 360.0, 16)), true);
		}
	}

	/**
	 * Asks the mount where it points; null when it does not answer in time.
	 */
	public synchronized DoublePair getCurrentPosition() {
		try {
			if (type == 4) {
				String ra = query(":GR#", true);
				String dec = query(":GD#", true);
				if (ra == null || dec == null)
					return null;
				return new DoublePair(parseSexagesimal(ra), parseSexagesimal(dec));
			}
			String answer = query(type == 1 || type == 3 ? "e" : "E", true);
			if (answer == null)
				return null;
			String[] parts = answer.split(",");
			double bits = type == 1 || type == 3 ? 4294967296.0 : 65536.0;
			double ra = Long.parseLong(parts[0].trim(), 16) / bits * 24.0;
			double dec = Long.parseLong(parts[1].trim(), 16) / bits * 360.0;
			return new DoublePair(ra, dec > 180.0 ? dec - 360.0 : dec);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Sends the command; with wait, returns the reply up to '#' (without it). Must hold the lock.
	 */
	private String query(String command, boolean wait) {
		if (out == null)
			return null;
		reply.setLength(0);
		try {
			out.write(command.getBytes("US-ASCII"));
			out.flush();
		} catch (IOException e) {
			return null;
		}
		if (!wait)
			return null;
		long end = System.currentTimeMillis() + REPLY_TIMEOUT;
		int hash;
		while ((hash = reply.indexOf("#")) < 0 && out != null) {
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			try {
				wait(left);
			} catch (InterruptedException e) {
				return null;
			}
		}
		if (hash < 0)
			return null;
		String answer = reply.substring(0, hash);
		reply.delete(0, hash + 1);
		return answer;
	}

	private static long toFraction(double turns, int bits) {
		turns -= Math.floor(turns);
		long value = Math.round(turns * Math.pow(2, bits)) & (bits == 32 ? 0xFFFFFFFFL : 0xFFFFL);
		// the precise form carries 24 significant bits
		return bits == 32 ? value & 0xFFFFFF00L : value;
	}

	/** HH:MM:SS, or sDD*MM:SS with a sign. */
	private static String sexagesimal(double value, boolean signed) {
		long seconds = Math.round(Math.abs(value) * 3600.0);
		String text = String.format(Locale.US, "%02d%s%02d:%02d", seconds / 3600, signed ? "*" : ":", (seconds / 60) % 60, seconds % 60);
		return signed ? (value < 0 ? "-" : "+") + text : text;
	}

	private static double parseSexagesimal(String text) {
		String[] parts = text.trim().split("[^0-9.]+");
		double value = 0.0;
		double unit = 1.0;
		for (String part : parts) {
			if (part.isEmpty())
				continue;
			value += Double.parseDouble(part) * unit;
			unit /= 60.0;
		}
		return text.trim().startsWith("-") ? -value : value;
	}
}
