/*
 * Catalog record with an extra KeyValueStore and type code 11. The extras are carried in the
 * property map, the byte payload and the text form. The file checks test the store's text
 * references against the file system, both as given and relative to AppState.externalRoot.
 */
package com.fendavel.dsoplannerfree;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Object record with an KeyValueStore block after the base fields. The stream constructor and payload
 * both keep that order.
 */
public class ExtendedObjectRecord extends CatalogObject{

	
	/**
	 * Returns the same map as toPropertyMap, so it includes the extras.
	 */
	@Override
	public Map attributes() {
		return this.toPropertyMap();
	}

	protected KeyValueStore extras;

	
	public ExtendedObjectRecord(int i, int j, double d, double d1, int i1, int i2, String s, double d2,
			double d3, double d4, double d5, String s1, String s2, String s3,KeyValueStore ed) {
		super(i, j, d, d1, i1, i2, s, d2, d3, d4, d5, s1, s2, s3);
		this.extras = ed;
	}

	public ExtendedObjectRecord(DataInputStream is) throws IOException {
		super(is);
		this.extras = new KeyValueStore(is);
	}
	
	
	@Override
	public byte[] payload() {
		
		byte payload[] = null;
		payload = super.payload();
						
		byte extraData[] =  extras.toByteArray();
		// If the store gives null, the base payload is returned unchanged. If the base payload is
		// null, the result stays null even when extras exist.
		if (extraData!=null){
			
			if(payload == null) {
				payload = null;
			} else {
				// base payload followed by the extra data
				byte abyte2[] = new byte[payload.length + extraData.length];
				// Example: a 10-byte base and 4 bytes of extras give 14 bytes, with the extras at
				// offsets 10 to 13. The source offset below works out to 0 and the length to the
				// extras' length.
				System.arraycopy(payload, 0, abyte2, 0, payload.length);
				System.arraycopy(extraData, payload.length - payload.length, abyte2, payload.length,
						abyte2.length - payload.length);

				payload = abyte2;
						
			}
		}
		
		
		return payload;
	}

	  
	@Override
	public HashMap toPropertyMap() {
		HashMap m = super.toPropertyMap();
		// Extras are added last, so an extra key equal to a base key replaces the base value.
		m.putAll(this.extras.toHashMap());
		return m;
	}

	@Override
	public int getTypeCode(){
		return 11;
	}
	
	@Override
	public String toString() {
		String spr = super.toString();
		
		return spr + extras.toString();
	}

	public KeyValueStore getExtras(){
		return this.extras;
	}

	
 	/**
 	 * True as soon as one text reference names an existing regular file, exists relative to
 	 * AppState.externalRoot, or is a directory with at least one entry. False when the store is
 	 * empty or nothing matches.
 	 */
 	public boolean hasExistingFile() {
		
		boolean found = false;
		
		if (!this.extras.isEmpty()) {
								
			for (Map.Entry entry : (Set<Map.Entry>) extras.getTextRefs().entrySet()){
				
				File textRefFile = new File((String) entry.getValue());
				if ((textRefFile.exists()&& !textRefFile.isDirectory()) && !"".equals(entry.getValue())) {									
					return true;
				}
				
				// reference relative to the base directory
				String nightmodeRef = AppState.externalRoot + (String) entry.getValue();
				if(!"".equals(entry.getValue()) && (new File(nightmodeRef)).exists()) {
					return true;
				}
	
				if (textRefFile.isDirectory()) {
					
					String[] listed = textRefFile.list();
					if (listed!=null && listed.length>0) {
						return true;
					}
					
					
				}
				
				
			}	
		}
		return found;
	}
 	
 	
/**
 * For each reference, adds only the first match. That is the path as given for an existing regular
 * file, else the prefixed path when it exists, else every child of a directory as an absolute
 * path. An empty directory adds nothing.
 */
public List listExistingFiles() {
		
		ArrayList hod = new ArrayList();
		
		if (!this.extras.isEmpty()) {
								
			for (Map.Entry entry : (Set<Map.Entry>) extras.getTextRefs().entrySet()){
				
				File textRefFile = new File((String) entry.getValue());
				if ((textRefFile.exists()&& !textRefFile.isDirectory()) && !"".equals(entry.getValue())) {									
					hod.add(entry.getValue());
					continue;
				}
				
				// reference relative to the base directory
				String nightmodeRef = AppState.externalRoot + (String) entry.getValue();
				if(!"".equals(entry.getValue()) && (new File(nightmodeRef)).exists()) {
					hod.add(nightmodeRef);
					continue;
				}
	
				if (textRefFile.isDirectory()) {
					
					String[] listed = textRefFile.list();
					if (listed!=null ) {
						
						for (String child : listed) {
							hod.add(textRefFile.getAbsolutePath() + File.separator +  child);
						}
						
					}
					
					
				}
				
				
			}	
		}
		return hod;
	}
	
	
}
