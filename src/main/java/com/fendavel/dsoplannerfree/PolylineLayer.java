/*
 * A catalog object carrying a list of polylines, each a list of PointD vertices, stored in a
 * binary stream after the parent CatalogObject's own fields. payload() writes a one-byte polyline
 * count, then for each polyline an int vertex count and two doubles per vertex, the same layout
 * the stream constructor reads; toBytesHeaderOnly writes a zero count instead. draw() skips the
 * object when its projected position, widened by its angular size, is off screen, then strokes
 * each polyline as a closed dashed outline, dropping vertices at wide fields of view.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolylineLayer extends CatalogObject
{	
	private static final String LABEL_PREFIX = StringDecoder.decode("91yh13QAn)o[h6Yh1h7M6MOchc(",55);
	private static final String LABEL_BIAS = StringDecoder.decode("CWo ^C oqg5",85) ;

	/**
	 * Each element is a List of PointD whose firstValue and secondValue are passed to
	 * CelestialPoint as its two coordinates.
	 */
	private List polylines = new ArrayList();

	public PolylineLayer(DataInputStream dataStream) throws IOException
	{
		super(dataStream);

		// The count is one signed byte and payload writes only the low eight bits of the size, so
		// only counts up to 127 read back intact; 200 is written as 0xC8, read as -56, and yields
		// no polylines.
		int polylineSize = dataStream.readByte();

		for(int i = 0; i < polylineSize; i++){
			List polyline = new ArrayList();
			polylines.add(polyline);

			int polylinePointSize = dataStream.readInt();
			for(int j = 0; j < polylinePointSize; j++){
				double x = dataStream.readDouble();
				double y = dataStream.readDouble();
				polyline.add(new PointD(x,y));
			}
		}
	}

	@Override
	public Map attributes() {
		return toPropertyMap();
	}

	@Override
	public int getTypeCode() {
		return 14;
	}

	@Override
	public HashMap toPropertyMap() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString(){
		return super.toString()
				+LABEL_PREFIX+polylines.size()+",\n";
	}

	@Override
	public byte[] payload(){
		// Parent fields come first so the byte order matches what the stream constructor reads.
		byte[] bufferBytes = super.payload();

		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		DataOutputStream bufferDataStream = null;

		try{
			bufferStream.write(bufferBytes);
		}
		catch (IOException ioException) {
			// Any write failure makes the method return null rather than a partial buffer.
			return null;
		}

		bufferDataStream = new DataOutputStream(bufferStream);

		try {
			bufferDataStream.writeByte(polylines.size());

			for(List polyline2: (List<List>) polylines){

				bufferDataStream.writeInt(polyline2.size());

				for(PointD point2: (List<PointD>) polyline2){
					bufferDataStream.writeDouble(point2.firstValue);
					bufferDataStream.writeDouble(point2.secondValue);
				}					
			}
		}
		catch (IOException ioException){
			return null;
		}

		return bufferStream.toByteArray();
	}

	/**
	 * Writes the parent fields and a polyline count of 0, so reading the bytes back gives an
	 * object with no polylines.
	 */
	public byte[] toBytesHeaderOnly(){

		byte[] bufferBytes = super.payload();

		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		DataOutputStream bufferDataStream = null;

		try{
			bufferStream.write(bufferBytes);
		}
		catch (IOException ioException) {
			return null;
		}

		bufferDataStream = new DataOutputStream(bufferStream);

		try {
			bufferDataStream.writeByte(0);
		}
		catch (IOException ioException){
			return null;
		}

		return bufferStream.toByteArray();


	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		//diameter is an approximation to get the pixel value
		float dumpCirclePixelDiameter = (float)(5.0*Math.max(majorArcmin, minorArcmin)/60.0*
				CelestialPoint.getWidth()/CelestialPoint.getFov());

		// The cull margin is half the estimated diameter: five times the larger axis in
		// arcminutes, turned into degrees, times pixels per degree; a 30 arcmin object on a 1000
		// px wide, 10 degree view gives 5*30/60*1000/10 = 250 px, so a 125 px margin.
		if (!CelestialPoint.isInBoundsWithMargin(
				getPixelX(),
				getPixelY(),
				dumpCirclePixelDiameter/2)) return;

		for(List polyline1: (List<List>) polylines){
			drawPolyline(canvas, paint, polyline1);
		}
	}

	/** Draws a cross at the given point */
	public void drawCross(Canvas canvas, Paint paint, float x, float y)
	{
		Path rotatedPath = getSharedPath();

		// Each arm of the cross is sizeStar long and centered on (x, y); 14 px is scaled by the
		// search scale setting and the star size factor.
		float sizeStar = 14.0f * AppSettings.getSearchScale() * CelestialPoint.computeStarSize();

		rotatedPath.moveTo(x - sizeStar/2, y);
		rotatedPath.lineTo(x + sizeStar/2, y);

		rotatedPath.moveTo(x, y - sizeStar/2);
		rotatedPath.lineTo(x, y + sizeStar/2);

		canvas.drawPath(rotatedPath, paint);
	}

	@Override
	protected void drawLabel(final Canvas canvas, final Paint paint)
	{
		//Prepare label
		final float textSizeSAVED = paint.getTextSize();
		final Paint.Style styleSAVED = paint.getStyle();

		String lab = getSubtitle();
		final float textSizeBias = 7.0f;
		float bias;

		// Size and style are changed for this label only and restored at the end, since the same
		// paint is used for other drawing.
		paint.setTextSize(paint.getTextSize() * CelestialPoint.computeStarSize() );
		paint.setStyle(Paint.Style.FILL);
		bias = textSizeBias * CelestialPoint.computeStarSize();

		float labelX = pixelX + bias;
		float labelY = pixelY - bias;

		// The label is drawn only when SkyGrid.tryAdd accepts this object with the label's length;
		// the paint is restored either way.
		boolean margin = SkyGrid.getInstance().tryAdd(this, lab.length());

		if(margin){
			// With no roll the text is drawn flat at the offset point; otherwise it follows a path
			// that StringDecoder.createTextPath builds at the same point.
			if (CelestialPoint.getRollAngle() == 0.0){//no roll
				canvas.drawText(lab, labelX, labelY, paint);
			}
			else{
				canvas.drawTextOnPath(lab, StringDecoder.createTextPath(labelX, labelY), 0,0, paint);

			}
		}

		//restore values
		paint.setTextSize(textSizeSAVED);
		paint.setStyle(styleSAVED);
	}

	private void drawPolyline(final Canvas canvas, Paint paint, List polyline) {

		// An empty polyline draws nothing and leaves the paint untouched.
		if(polyline.size() == 0) return;

		// Width and path effect are saved so that the 2 px dashed style applies to this outline
		// only.
		final float lineWidth = paint.getStrokeWidth();
		final PathEffect eff = paint.getPathEffect();

		Path rotatedPath = getSharedPath();

		paint.setStrokeWidth(2);
		paint.setPathEffect(getDashEffect());

		// The first vertex starts the path and is reused at the end to close the outline.
		PointD offset = (PointD) polyline.get(0);
		CelestialPoint firstStar = new CelestialPoint(offset.firstValue, offset.secondValue);
		firstStar.update();
		firstStar.updatePixelPosition();
		rotatedPath.moveTo(firstStar.getPixelX(), firstStar.getPixelY());


		//skip vertices at wide fields of view
		int step = 1;
		// The field of view is truncated to an int and matched exactly, so only 10, 20, 30, 45, 60
		// and 90 thin the vertices; 59.9 becomes 59 and keeps every vertex.
		int fovInt = (int) CelestialPoint.getFov();
		switch(fovInt){
		case 90:
			step = 10;
			break;
		case 60:
			step = 8;
			break;
		case 45:
			step = 6;
			break;
		case 10:
			step = 2;
			break;					
		case 5:
			step = 1;
			break;
		case 20:
		case 30:
			step = 4;
			break;
		default:
			step = 1;
			break;
		}

		// With step 8 (field 60) the loop visits vertices 1, 9, 17 and so on; the last vertex is
		// drawn only when its index falls on the step.
		for(int idx = 1; idx < polyline.size(); idx= idx+step){

			PointD offset2 = (PointD) polyline.get(idx);
			// Later vertices go through projectPoint, while the first was built directly as a
			// CelestialPoint.
			CelestialPoint star = projectPoint(offset2.firstValue, offset2.secondValue);

			star.update();
			star.updatePixelPosition();

			rotatedPath.lineTo(star.getPixelX(), star.getPixelY());
		}

		// Returning to the first vertex makes every polyline a closed outline.
		rotatedPath.lineTo(firstStar.getPixelX(), firstStar.getPixelY());
		canvas.drawPath(rotatedPath, paint);

		paint.setStrokeWidth(lineWidth);
		paint.setPathEffect(eff);
	}

	@Override
	public boolean isVisible() { return false; }
}
