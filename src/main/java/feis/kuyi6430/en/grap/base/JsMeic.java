package feis.kuyi6430.en.grap.base;

/**
 * Plane geometry tests; z is ignored.
 */
public class JsMeic{
	public static boolean isCircleInside(float x, float y, float cx, float cy, float r){
		return (x-cx)*(x-cx)+(y-cy)*(y-cy)<=r*r;
	}
	
	/**
	 * 快速排斥 then 跨立: the bounding boxes must overlap, and each segment's ends must lie on
	 * both sides of the other's line (touching counts).
	 */
	public static boolean linesIntersect(JvLine a, JvLine b){
		JvPoint p1=a.start, p2=a.end, q1=b.start, q2=b.end;
		if(Math.max(p1.x, p2.x)<Math.min(q1.x, q2.x)||Math.max(q1.x, q2.x)<Math.min(p1.x, p2.x)
		   ||Math.max(p1.y, p2.y)<Math.min(q1.y, q2.y)||Math.max(q1.y, q2.y)<Math.min(p1.y, p2.y))
			return false;
		return cross(q1, q2, p1)*cross(q1, q2, p2)<=0&&cross(p1, p2, q1)*cross(p1, p2, q2)<=0;
	}
	
	static float cross(JvPoint o, JvPoint a, JvPoint b){
		return (a.x-o.x)*(b.y-o.y)-(a.y-o.y)*(b.x-o.x);
	}
}
