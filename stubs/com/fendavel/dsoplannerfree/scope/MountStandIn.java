package com.fendavel.dsoplannerfree.scope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stand-in for a telescope mount (a device, not had here): it reads the commands that ScopeDriver
 * writes to the Bluetooth socket and answers as a mount would, NexStar (R/r goto, E/e position)
 * or, with meade set, LX200 (:Sr, :Sd, :MS, :GR, :GD). A goto moves the mount at once. Tests wire
 * it between the streams of Robolectric's Bluetooth socket shadow and run it on a thread.
 */
public class MountStandIn implements Runnable {
	private final InputStream commands;
	private final OutputStream replies;
	private final boolean meade;
	private final StringBuilder line = new StringBuilder();
	/** Where the mount points: RA in hours, Dec in degrees (epoch of date). */
	public volatile double ra;
	public volatile double dec;
	private double targetRa;
	private double targetDec;

	public MountStandIn(InputStream commands, OutputStream replies, boolean meade) {
		this.commands = commands;
		this.replies = replies;
		this.meade = meade;
	}

	@Override
	public void run() {
		try {
			int c;
			while ((c = commands.read()) >= 0) {
				line.append((char) c);
				String answer = meade ? meade() : nexStar();
				if (answer != null) {
					line.setLength(0);
					replies.write(answer.getBytes("US-ASCII"));
					replies.flush();
				}
			}
		} catch (IOException e) {
			// the connection closed
		}
	}

	private String nexStar() {
		String s = line.toString();
		switch (s.charAt(0)) {
			case 'E':
				return String.format(Locale.US, "%04X,%04X#", fraction(ra / 24.0, 65536.0), fraction(dec / 360.0, 65536.0));
			case 'e':
				return String.format(Locale.US, "%08X,%08X#", fraction(ra / 24.0, 4294967296.0) & 0xFFFFFF00L, fraction(dec / 360.0, 4294967296.0) & 0xFFFFFF00L);
			case 'R':
			case 'r':
				int digits = s.charAt(0) == 'R' ? 4 : 8;
				if (s.length() < 2 * digits + 2)
					return null;
				double bits = Math.pow(2, 4 * digits);
				ra = Long.parseLong(s.substring(1, 1 + digits), 16) / bits * 24.0;
				double d = Long.parseLong(s.substring(2 + digits, 2 + 2 * digits), 16) / bits * 360.0;
				dec = d > 180.0 ? d - 360.0 : d;
				return "#";
			default:
				return "#";
		}
	}

	private String meade() {
		String s = line.toString();
		if (!s.endsWith("#"))
			return null;
		if (s.startsWith(":GR")) {
			long t = Math.round(ra * 3600.0);
			return String.format(Locale.US, "%02d:%02d:%02d#", t / 3600, (t / 60) % 60, t % 60);
		}
		if (s.startsWith(":GD")) {
			long t = Math.round(Math.abs(dec) * 3600.0);
			return String.format(Locale.US, "%s%02d*%02d'%02d#", dec < 0 ? "-" : "+", t / 3600, (t / 60) % 60, t % 60);
		}
		if (s.startsWith(":Sr")) {
			targetRa = parse(s.substring(3, s.length() - 1));
			return "1";
		}
		if (s.startsWith(":Sd")) {
			targetDec = parse(s.substring(3, s.length() - 1));
			return "1";
		}
		if (s.startsWith(":MS")) {
			ra = targetRa;
			dec = targetDec;
			return "0";
		}
		return "";
	}

	private static long fraction(double turns, double bits) {
		turns -= Math.floor(turns);
		return Math.round(turns * bits) % (long) bits;
	}

	private static double parse(String text) {
		double value = 0.0;
		double unit = 1.0;
		for (String part : text.trim().split("[^0-9.]+")) {
			if (part.isEmpty())
				continue;
			value += Double.parseDouble(part) * unit;
			unit /= 60.0;
		}
		return text.trim().startsWith("-") ? -value : value;
	}
}
