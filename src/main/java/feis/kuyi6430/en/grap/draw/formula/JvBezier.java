/*
 * Evaluates Bezier curves from their control points. test and calculate sample a whole curve into
 * a float array, with calculate handling any number of points and any dimension through Bernstein
 * polynomials. The nested Linear, Square and Cube classes hold 2, 3 or 4 PointF control points and
 * return the single point at a given t.
 */
package feis.kuyi6430.en.grap.draw.formula;

import android.graphics.PointF;

public class JvBezier {
	
	/**
	 * Samples the quadratic curve at t=0, 0.1, …, 0.9 with weights 1, 2, 1, so the stop point at
	 * t=1 is never among the samples.
	 */
	public static float[][] test(PointF start,PointF control,PointF stop){
		float[][] m=new float[10][2];
		for(int i=0;i<10;i++){
			float t = (float)i/10;
			m[i][0]=(float)(
				1*(Math.pow(1-t,2)*Math.pow(t,0))*start.x+
				2*(Math.pow(1-t,1)*Math.pow(t,1))*control.x+
				1*(Math.pow(1-t,0)*Math.pow(t,2))*stop.x
			);
			m[i][1]=(float)(
				1*(Math.pow(1-t,2)*Math.pow(t,0))*start.y+
				2*(Math.pow(1-t,1)*Math.pow(t,1))*control.y+
				1*(Math.pow(1-t,0)*Math.pow(t,2))*stop.y
			);
		}
		return m;
	}
	
	
	public static void main(float[][] point){
		float[][] m=calculate(point,500);
		float startx=m[0][0];
		float starty=m[0][1];
		for(int i=1;i<500;i++){
			float x=m[i][0];
			float y=m[i][1];
		}
	}
	
	//使用伯恩斯坦算法 
	
	public static float[][] calculate(float[][] points,int count) {
		//计算出dimension维的贝塞尔点
		int dimension=points[0].length;
		int n=points.length;
		// Returns null when there are fewer than two points or the points have fewer than two
		// coordinates.
		if(n<2||dimension<2) return null;
		float[][] result=new float[count][dimension];
		
		//计算伯恩斯坦多项式的二项式系数(杨辉三角逐行递推)
		int[] yinzi=new int[n];
		// yinzi starts as the row [1,1]; each loop pass copies the current row and builds the next
		// row in place. For n=4 it becomes [1,2,1] and then [1,3,3,1], ending with C(n-1,k).
		yinzi[1]=1;
		yinzi[0]=1;
		for(int i=3;i<=n;i++){
			int[] ruquan=new int[i-1];
			for(int m=0;m<ruquan.length;m++) ruquan[m]=yinzi[m];
			yinzi[i-1]=1;
			yinzi[0]=1;
			for(int j=0;j<i-2;j++) yinzi[j+1]=ruquan[j]+ruquan[j+1];
		}
		
		for(int i=0;i<count;i++){
			// t runs from 0 to (count-1)/count, so the last control point is never reached
			// exactly. Coordinate j is the sum over k of C(n-1,k)(1-t)^(n-1-k)t^k times coordinate
			// j of point k.
			float t=(float)i/(float)count;
			for(int j=0;j<dimension;j++){
				float x=0;
				
				for(int k=0;k<n;k++){
		            x+=Math.pow(1-t,n-k-1)*points[k][j]*Math.pow(t,k)*yinzi[k];
				}
				
				result[i][j]=x;
			}
		}
		return result;
	}
	

	//一次贝塞尔曲线/线性贝塞尔
	public static class Linear{
		/**
		 * Stores the given PointF objects themselves, so later changes to them move the curve.
		 */
		PointF start,end;//控制点1，2
		
		public Linear(PointF A,PointF B){
			start=A;
			end=B;
		}
		//计算某个时间的点
		public PointF getPoint(float t){
			// A t outside [0,1] extrapolates along the line through the two points.
			float x=(1-t)*start.x+end.x*t;
			float y=(1-t)*start.y+end.y*t;
			return new PointF(x,y);
		}
	}
	
	//二次贝塞尔曲线
	public static class Square{
		
		PointF start,end;//控制点1，2
		PointF control;//中心控制点
		
		
		/**
		 * The arguments are in the order start, control, end.
		 */
		public Square(PointF A,PointF C,PointF B){
			start=A;
			end=B;
			control=C;
		}
		//计算某个时间的点
		//矩阵法
		public PointF getPoint(float t){
			
			// The row vector [1,t,t²] times this matrix gives the weights (1-t)², 2t(1-t) and t²;
			// at t=0.5, ru is [0.25,0.5,0.25].
			float[] c={1,t,t*t};
			float[][] r={
				{1,0,0},
				{-2,2,0},
				{1,-2,1}
			};
			float[][] a={
				{start.x,start.y},
				{control.x,control.y},
				{end.x,end.y}
			};
			float[] ru=new float[3];
			ru[0]=c[0]*r[0][0]+c[1]*r[1][0]+c[2]*r[2][0];
			ru[1]=c[0]*r[0][1]+c[1]*r[1][1]+c[2]*r[2][1];
			ru[2]=c[0]*r[0][2]+c[1]*r[1][2]+c[2]*r[2][2];
			
			float[] re=new float[2];
			re[0]=ru[0]*a[0][0]+ru[1]*a[1][0]+ru[2]*a[2][0];
			re[1]=ru[0]*a[0][1]+ru[1]*a[1][1]+ru[2]*a[2][1];
			return new PointF(re[0],re[1]);
		}
	}
	//三次贝塞尔曲线
	public static class Cube{
		PointF start,end;//控制点
		PointF control1,control2;//中心控制点
		
		public Cube(PointF A,PointF C1,PointF C2,PointF B){
			start=A;
			end=B;
			control1=C1;
			control2=C2;
		}
		//计算某个时间的点
		public PointF getPoint(float t){
			// Uses the same method with the cubic matrix; at t=0.5, ru becomes
			// [0.125,0.375,0.375,0.125].
			float[] c={1,t,t*t,t*t*t};
			float[][] r={
				{1,0,0,0},
				{-3,3,0,0},
				{3,-6,3,0},
				{-1,3,-3,1}
			};
			float[][] a={
				{start.x,start.y},
				{control1.x,control1.y},
				{control2.x,control2.y},
				{end.x,end.y}
			};
			float[] ru=new float[4];
			ru[0]=c[0]*r[0][0]+c[1]*r[1][0]+c[2]*r[2][0]+c[3]*r[3][0];
			ru[1]=c[0]*r[0][1]+c[1]*r[1][1]+c[2]*r[2][1]+c[3]*r[3][1];
			ru[2]=c[0]*r[0][2]+c[1]*r[1][2]+c[2]*r[2][2]+c[3]*r[3][2];
			ru[3]=c[0]*r[0][3]+c[1]*r[1][3]+c[2]*r[2][3]+c[3]*r[3][3];
			
			float[] re=new float[2];
			re[0]=ru[0]*a[0][0]+ru[1]*a[1][0]+ru[2]*a[2][0]+ru[3]*a[3][0];
			re[1]=ru[0]*a[0][1]+ru[1]*a[1][1]+ru[2]*a[2][1]+ru[3]*a[3][1];
			
			return new PointF(re[0],re[1]);
		}
	}
}
