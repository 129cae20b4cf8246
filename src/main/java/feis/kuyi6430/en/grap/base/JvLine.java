/*
 * Models a segment between two JvPoint ends, with intersection tests handed to
 * JsMeic.linesIntersect, a parallel test, the midpoint, and the point where the lines through two
 * segments meet. set(JvPoint, JvPoint) keeps the caller's point objects rather than copying them.
 * The coordinate setters write into whatever start and end currently hold, so after the point form
 * they change the caller's points too.
 */
package feis.kuyi6430.en.grap.base;

public class JvLine{
	public JvPoint start=new JvPoint();
	public JvPoint end=new JvPoint();
	public JvLine(){
		
	}
	public JvLine(JvPoint start, JvPoint end){
		set(start, end);
	}
	public JvLine(float x1, float y1, float x2, float y2){
		set(x1, y1, x2, y2);
	}
	public JvLine(float x1, float y1, float z1, float x2, float y2, float z2){
		set(x1, y1, z1, x2, y2, z2);
	}
	
	public void set(JvPoint start, JvPoint end){
		this.start = start;
		this.end = end;
	}
	public void set(float x1, float y1, float x2, float y2){
		set(x1, y1, 0, x2, y2, 0);
	}
	public void set(float x1, float y1, float z1, float x2, float y2, float z2){
		start.x = x1;
		start.y = y1;
		start.z = z1;
		end.x = x2;
		end.y = y2;
		end.z = z2;
	}
	
	public boolean isCross(JvLine line){
		return JsMeic.linesIntersect(this, line);
	}
	public boolean isCross(JvPoint start, JvPoint end){
		return JsMeic.linesIntersect(this, new JvLine(start, end));
	}
	public boolean isCross(float x1, float y1, float x2, float y2){
		return JsMeic.linesIntersect(this, new JvLine(x1, y1, x2, y2));
	}
	
	public boolean isParallel(JvLine line){
		// Compares the cross products of the two direction vectors in x and y only, with exact
		// float equality; e.g. (0,0)-(2,1) against (0,1)-(4,3) gives 2*2 == 1*4, so true.
		return (end.x-start.x)*(line.end.y-line.start.y)==(end.y-start.y)*(line.end.x-line.start.x);
	}
	
	public JvPoint getCenterPoint(){
		// Ignores z, and the two-argument JvPoint constructor tags the midpoint TYPE_2D.
		return new JvPoint((start.x+end.x)/2, (start.y+end.y)/2);
	}
	
	public JvPoint getCrossPoint(JvLine line){
		return getCrossPoint(this, line);
	}
	
	public static JvPoint getCenterPoint(JvPoint start, JvPoint end){
		return new JvPoint((start.x+end.x)/2, (start.y+end.y)/2);
	}
	public static JvPoint getCrossPoint(JvLine line1, JvLine line2){
		return getCrossPoint(line1.start, line1.end, line2.start, line2.end);
	}
	public static JvPoint getCrossPoint(JvPoint aStart,JvPoint aEnd, JvPoint bStart,JvPoint bEnd){
		// Determinant form for the meeting point of the two infinite lines; e.g. a (0,0)-(2,2) and
		// b (0,2)-(2,0) give 8/8 for both px and py, so (1,1). Parallel lines make the float
		// denominator zero, giving Infinity or NaN rather than an exception.
		float px=((aStart.x-aEnd.x)*(bStart.x*bEnd.y-bEnd.x*bStart.y)-(bStart.x-bEnd.x)*(aStart.x*aEnd.y-aEnd.x*aStart.y))
				/((bStart.x-bEnd.x)*(aStart.y-aEnd.y)-(aStart.x-aEnd.x)*(bStart.y-bEnd.y));
		float py=((aStart.y-aEnd.y)*(bStart.x*bEnd.y-bEnd.x*bStart.y)-(aStart.x*aEnd.y-aEnd.x*aStart.y)*(bStart.y-bEnd.y))
				/((aStart.y-aEnd.y)*(bStart.x-bEnd.x)-(aStart.x-aEnd.x)*(bStart.y-bEnd.y));
		return new JvPoint(px, py);
	}
}
