/*
 * A sky-object symbol extended with four text fields: name, secondary type, description and notes.
 * The stream constructor reads them after the superclass data in the same order payload() writes
 * them, so the two must change together. Objects of type 20 also take a sequential number from a
 * shared static counter. The text fields feed the property map and the display labels, and
 * drawOutline swaps the default outline for a stored boundary polyline when one is registered for
 * the object.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CatalogObject extends SkyObjectSymbol
{
  private static final String NOTES_LABEL = StringDecoder.decode(";EDc11s+Sg", 82);

  private static final String DESCRIPTION_LABEL = StringDecoder.decode("x0?Tfy7S", 78);

  private static final String TYPE2_LABEL = StringDecoder.decode("}kfiu%?w", 83);

  private static final String DESIGNATION_LABEL = StringDecoder.decode("iG8ZD", 32);

  private static final String NAME_LABEL = StringDecoder.decode("c5lCPR!>wHMCW.Co1H(C#)", 69);
  
  protected String name;
  
  protected String type2;

  protected String description;

  protected String notes;
  
  /**
   * Shared by all instances. Each type 20 object takes the current value and then increments it,
   * so the first gets 0 and the next gets 1.
   */
  public static int instanceCount = 0;

  /** Generic type code (SkyObject.typeKey) for each type code of the object layer files. */
  private static final byte[] GENERIC_TYPES = { 0, 2, 6, 1, 5, 8, 17, 9, 16, 12, 0, 0, 10, 0, 0, 0, 18, 0, 3 };

  @Override
  public Map attributes()
  {
    return toPropertyMap();
  }
  
 
  public CatalogObject(int type, int subType, double ra, double dec, int magnitude, int angularSize, String name, double en, double galaxyMax, double galaxyMin, double galaxyPA, String type2, String description, String notes)
  {
    super(ra, dec, magnitude, angularSize, type, subType, en, galaxyMax, galaxyMin, galaxyPA);
    this.name = name;
    this.type2 = type2;
    this.description = description;
    this.notes = notes;
    // This tests the raw type argument as passed, not a code mapped by resolveType().
    if(type == 20)
      number = instanceCount++;
  }

  public CatalogObject(DataInputStream in) throws IOException
  {
    super(in);
    // These four readUTF calls must follow the superclass fields in the same order payload()
    // writes them, or saved objects will not read back correctly.
    name = in.readUTF();
    type2 = in.readUTF();
    description = in.readUTF();
    notes = in.readUTF();
    if(type == 20)
      number = instanceCount++;
  }

  @Override
  public int getTypeCode()
  {
    return 3;
  }

  /**
   * Maps the layer file's type code (1 galaxy, 2 open cluster, 3 globular cluster, 4 nebula,
   * 5 planetary nebula, 6 dark nebula, 7 supernova remnant, 8 galaxy cluster, 9 star, 12 custom,
   * 16 asterism, 18 Milky Way) to the generic code; others become 0.
   */
  public void resolveType()
  {
    // For example, raw code 5 becomes GENERIC_TYPES[5] = 8, while 19 or -1 falls outside the table
    // and becomes 0.
    type = (type >= 0 && type < GENERIC_TYPES.length) ? GENERIC_TYPES[type] : 0;
  }

  @Override
  public String getTypeLabel()
	{
		String s = super.getTypeLabel();
		// Subtype 10 objects show their own name in place of the generic type label.
		if(subtype == 10)
			return name;
		return s;
	}

  @Override
  public String getLocalizedTypeName()
	{
		String s = super.getLocalizedTypeName();
		if(subtype == 10)
			return name;
		return s;
	}
  
  @Override
  public String toString()
  {
    return super.toString() + NAME_LABEL+ name +DESIGNATION_LABEL+getDesignation()+ TYPE2_LABEL+ type2 + DESCRIPTION_LABEL+ description + NOTES_LABEL+ notes +
        "]";
  }

  @Override
  public HashMap toPropertyMap()
  {
    // The four text fields are added to the superclass map, so attributes() exposes them as well.
    HashMap extras = super.toPropertyMap();
    extras.put(AppConstants.TYPE2_KEY, type2);
    extras.put(AppConstants.DESCRIPTION_KEY, description);
    extras.put(AppConstants.NOTES_KEY, notes);
    extras.put(AppConstants.NAME_KEY, name);
    return extras;
  }

  @Override
  public byte[] payload()
  {
    byte[] superData = super.payload();
    byte[] data = null;
    byte[] nameData = name.getBytes();
    // The size given here is only the starting capacity; the stream grows if the encoded strings
    // need more room.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(nameData.length + type2.getBytes().length + description.getBytes().length + notes.getBytes().length);
    DataOutputStream out = new DataOutputStream(bos);
    try
    {
      // writeUTF prefixes each string with a two-byte length, which is how readUTF in the stream
      // constructor finds where each field ends.
      out.writeUTF(name);
      out.writeUTF(type2);
      out.writeUTF(description);
      out.writeUTF(notes);
    }
    catch(IOException e)
    {
      // If writing fails, the method returns null rather than a partial payload.
      return data;
    }
    byte[] buffer = bos.toByteArray();
    // The result is the superclass bytes followed directly by the four encoded strings.
    data = new byte[superData.length + buffer.length];
    System.arraycopy(superData, 0, data, 0, superData.length);
    System.arraycopy(buffer, superData.length - superData.length, data, superData.length, data.length - superData.length);
    return data;
  }

  @Override
  public String getSubtitle()
  {
    return type2;
  }

  @Override
  public String getDetail()
  {
    return description;
  }

  public String getSecondaryType()
  {
    return type2;
  }

  @Override
  public String getNotes()
  {
    return notes;
  }

  @Override
  public boolean isInView()
  {
    return false;
  }

  @Override
  public boolean isVisible()
  {
    return true;
  }
  
  @Override
	protected void drawOutline(Canvas canvas, Paint paint)
	{
		
		int ref = getSubtype();
		// Only subtypes 66, 67, 1 and 10001 can have a stored boundary; every other subtype uses
		// the default outline.
		if(ref != 66 && ref != 67 && ref != 1 && ref != 10001)
		{
			super.drawOutline(canvas, paint);
			return;
		}
		// look up a stored boundary for this object
		Integer boundaryIndex = StringDecoder.findReferenceIndex(reference);
		// When no index exists for this reference, the default outline is drawn instead.
		if(boundaryIndex == null)
		{
			super.drawOutline(canvas, paint);
			return;
		}
		// The index selects an entry in registry list 8, and that entry is cast to PolylineLayer.
		PolylineLayer outline = (PolylineLayer) ListRegistry.getInstance().getList(8).get(boundaryIndex.intValue());
			
		// The polyline's positions are refreshed before drawing so it matches the current view,
		// and a cross then marks the object's own pixel position.
		outline.update();
		outline.updatePixelPosition();
		
		outline.draw(canvas, paint);
		outline.drawCross(canvas, paint, getPixelX(), getPixelY());
	}

}
