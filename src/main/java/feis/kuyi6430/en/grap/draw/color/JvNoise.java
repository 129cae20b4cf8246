/*
 * Generates pseudo-random noise in one, two or three dimensions and turns it into smooth and
 * fractal noise. White noise fills an array with values in [0,1). A smoothing pass keeps only
 * lattice points every 2^level cells and interpolates between them with the mode chosen by
 * setInsertMode. The fractal pass sums several smoothed levels with halving weights and normalizes
 * them. The no-argument to* methods take their sizes from the instance fields, and the 2D result
 * can be mapped to grey ARGB ints or to a palette-coloured Bitmap.
 */
package feis.kuyi6430.en.grap.draw.color;

import android.graphics.Bitmap;

import feis.kuyi6430.en.callback.JoPuging;

import java.lang.reflect.Array;
import java.util.Random;

public class JvNoise{
	/**
	 * Selectors for setInsertMode; getInsert dispatches on them and throws for any other value.
	 */
	public static final int INSERT_LINEAR = 0;
	public static final int INSERT_COSINE = 1;
	public static final int INSERT_CUDE = 2;

	//数组长宽高
	int length = 0;
	int width = 0;
	int height = 0;

	/**
	 * Read by getInsert on every smoothing step, so changing it between calls changes later
	 * results; it starts as linear.
	 */
	int mode=INSERT_LINEAR;

	public JvNoise(){}

	public JvNoise(int length){
		this.length = length;
	}
	/**
	 * Leaves length at 0, so one-dimensional generation from this instance yields an empty array.
	 */
	public JvNoise(int width,int height){
		this.width = width;
		this.height = height;
	}
	public JvNoise(int length,int width,int height){
		this.length = length;
		this.width = width;
		this.height = height;
	}
	public void setInsertMode(int mode){
		this.mode=mode;
	}
	/**
	 * Blends a toward b by the fraction x: every mode returns a at x=0 and b at x=1.
	 */
	private double getInsert(double a,double b,double x){
		if(mode==INSERT_LINEAR){
			return linear_Insert(a,b,x);
		}else if(mode==INSERT_COSINE){
			return cosine_Insert(a,b,x);
		}else if(mode==INSERT_CUDE){
			return cude_Insert(a,b,x);
		}else throw new JoPuging("没有这个mode");
	}
	public static double linear_Insert(double a, double b, double x) {
		return a * (1 - x) + b * x;
	}
	/**
	 * Eases x through half a cosine period, giving zero slope at both ends; x=0.5 gives f=0.5, the
	 * midpoint.
	 */
	public static double cosine_Insert(double a,double b,double x){
		double ft=x*Math.PI;
		double f=(1-Math.cos(ft))*.5;
		return a*(1-f)+b*f;
	}
	/**
	 * Computes a+(b-a)(3x²-2x³): x=0 gives a and x=1 gives 2a-2b+3b-3a+a=b, with zero slope at
	 * both ends and the result staying between a and b.
	 */
	public static double cude_Insert(double a,double b,double x){
		double p3=2*(a-b);
		double p2=(b-a)-p3;
		return p3*Math.pow(x,3)+p2*Math.pow(x,2)+a;
	}
	
	public double[] toLineBolin(int bol){
		double[] origin=toLineWhite(length);
		return lineBolinOf(origin,bol);
	}
	public double[][] toSideBolin(int level){
		return sideBolinOf(toSideWhite(width,height),level);
	}
	public double[][][] toCudeBolin(int level){
		return cubeBolinOf(toCudeWhite(length,width,height),level);
	}
	public double[] toLineSmooth(int bol){
		double[] origin=toLineWhite(length);
		return lineSmoothOf(origin,bol);
	}
	public double[][] toSideSmooth(int level){
		return sideSmoothOf(toSideWhite(width,height),level);
	}
	public double[][][] toCudeSmooth(int level){
		return cubeSmoothOf(toCudeWhite(length,width,height),level);
	}

    /**
     * @param length 噪音长度
     * @return 一维数组(线形)
     */
	public double[] toLineWhite(int length){
		// Seeding from the clock means two calls within the same millisecond produce identical
		// values.
		Random r=new Random(System.currentTimeMillis());
		double[] m=new double[length];
		for(int i=0;i<length;i++){
			m[i]=r.nextDouble();
		}
		return m;
	}

    /**
     * @param width  噪音宽度
     * @param height 噪音高度
     * @return 二维数组(面形)
     */
	public double[][] toSideWhite(int width,int height){
		Random r=new Random(System.currentTimeMillis());
		double[][] m=new double[width][height];
		for(int i=0;i<width;i++){
			for(int j=0;j<height;j++){
				m[i][j]=r.nextDouble();
			}
		}
		return m;
	}
	
	public double[][][] toCudeWhite(final int length,final int width,final int height){
		Random r=new Random(System.currentTimeMillis());
		double[][][] m=new double[length][width][height];
		for(int i=0;i<length;i++){
			for(int j=0;j<width;j++){
				for(int k=0;k<height;k++){
					m[i][j][k]=r.nextDouble();
				}
			}
		}
		return m;
	}

    /**
     * 一维平滑插值
     * @param level 采样步长为2^level
     * @return 一维数组(线形)
     */
	public double[] lineSmoothOf(double[] origin,int level) {
		double[] m=new double[origin.length];
		double f1;
		double a,b;
		// Level 0 gives step 1, so every index is its own lattice point with fraction 0, and the
		// output equals origin.
		int step=1<<level;//step=2^level
		double scale=1.0f / step;
		int x0,x1;
		for(int i=0;i<m.length;i++){
			// Finds the lattice point x0 at or below i and the next one x1, wrapping past the end
			// to index 0, then interpolates by the offset fraction. With level 2 (step 4) and
			// length 8, i=6 gives x0=4, x1=0 and f1=0.5.
			x0=(i/step)*step;
			x1=(x0+step)%origin.length;
			f1=(i-x0)*scale;
			
			a=origin[x0];
			b=origin[x1];
			
			//插值函数
			m[i]=getInsert(a,b,f1);
		}
		return m;
	}

    /**
     * 二维平滑插值
     * @param level 采样步长为2^level
     * @return 与原数组同尺寸的插值数组(平面形)
     */
	public double[][] sideSmoothOf(double[][] origin,int level) {
		int length=origin.length;
		int width=origin[0].length;
		double[][] m=new double[length][width];
		double f0,f1;
		double a,b;
		int step=1<<level;
		double scale=1.0/step;
		int i0,i1,j0,j1;
		for(int i=0;i<length;i++){
			i0=(i/step)*step;
			// The wrap modulus here is the instance fields width and height, not origin's own
			// dimensions.
			i1=(i0+step)%this.width;
			f0=(i-i0)*scale;
			for(int j=0;j<width;j++){
				j0=(j/step)*step;
				j1=(j0+step)%height;
				f1=(j-j0)*scale;
				
				// Interpolates along the first index on columns j0 and j1, then along the second
				// index between those two results.
				a=getInsert(origin[i0][j0],origin[i1][j0],f0);
				b=getInsert(origin[i0][j1],origin[i1][j1],f0);
				
				m[i][j]=getInsert(a,b,f1);
			}
		}
		return m;
	}
	
	public double[][][] cubeSmoothOf(double[][][] origin,int level) {
		int length=origin.length;
		int width=origin[0].length;
		int height=origin[0][0].length;
		double[][][] m=new double[length][width][height];
		double f0,f1,f2;
		double a,b,c,d;
		int step=1<<level;
		double scale=1.0/step;
		int i0,i1,j0,j1,k0,k1;
		for(int i=0;i<length;i++){
			i0=(i/step)*step;
			// As in 2D, wrapping uses the instance fields length, width and height.
			i1=(i0+step)%this.length;
			f0=(i-i0)*scale;
			for(int j=0;j<width;j++){
				j0=(j/step)*step;
				j1=(j0+step)%this.width;
				f1=(j-j0)*scale;
				for(int k=0;k<height;k++){
					k0=(k/step)*step;
					k1=(k0+step)%this.height;
					f2=(k-k0)*scale;
					
					// Four blends along the second index give the cell's edges; these are blended
					// in pairs along the third index, and the two results are blended along the
					// first.
					a=getInsert(origin[i0][j0][k0],origin[i0][j1][k0],f1);
					b=getInsert(origin[i0][j0][k1],origin[i0][j1][k1],f1);
					c=getInsert(origin[i1][j0][k0],origin[i1][j1][k0],f1);
					d=getInsert(origin[i1][j0][k1],origin[i1][j1][k1],f1);
					
					m[i][j][k]=getInsert(getInsert(a,b,f2),getInsert(c,d,f2),f0);
				}
			}
		}
		return m;
	}

    /**
     * 一维布朗生成
     * @param bol 布朗级数
     * @return 一维数组(线形)
     */
	public double[] lineBolinOf(double[] origin,int bol) {
		double[][] differentGrade=new double[bol][];
		double[] xielv=new double[origin.length];
		//对不同梯度的噪音进行插值并放入数组内
		for(int i=0;i<bol;i++){
			// Octave i is origin smoothed with step 2^i, so higher octaves are coarser.
			differentGrade[i]=lineSmoothOf(origin,i);
		}
		double power=1;

		double quote=.5f;
		double sum=0;

		// Walks from the coarsest octave down, halving the weight each time, so octave bol-1 gets
		// 0.5 and octave 0 gets 0.5^bol; with bol 3 the weights of octaves 0, 1 and 2 are 0.125,
		// 0.25 and 0.5, and sum is 0.875.
		for(int i=bol-1;i>=0;i--){
			power*=quote;
			sum+=power;
			for(int j=0;j<xielv.length;j++){
				xielv[j] += differentGrade[i][j]*power;
			}
		}

		// Dividing by the weight sum makes the weights total 1, so results stay within the range
		// of the inputs. With bol 0, sum stays 0 and each entry becomes 0/0, which is NaN.
		for(int i=0;i<xielv.length;i++){
			xielv[i]/=sum;
		}

		return xielv;
	}

    /**
     * 二维布朗生成
     * @param bol 布朗级数
     * @return 二维数组(平面形)
     */
	public double[][] sideBolinOf(double[][] origin,int bol) {
		double[][][] differentGrade=new double[bol][][];
		double[][] xielv=new double[origin.length][origin[0].length];
		//对不同梯度的噪音进行插值并放入数组内
		for(int i=0;i<bol;i++){
			differentGrade[i]=sideSmoothOf(origin,i);
		}
		double power=1;
		double quote=.5f;
		double sum=0;

		// Same octave weighting as lineBolinOf, applied to each cell of the grid.
		for(int i=bol-1;i>=0;i--){
			power*=quote;
			sum+=power;
			for(int j=0;j<xielv.length;j++){
				for(int k=0;k<xielv[0].length;k++){
					xielv[j][k] += differentGrade[i][j][k]*power;
				}
			}
		}

		for(int i=0;i<xielv.length;i++){
			for(int j=0;j<xielv[0].length;j++){
				xielv[i][j]/=sum;
			}
		}
		return xielv;
	}
	
	public double[][][] cubeBolinOf(double[][][] origin,int bol) {
		double[][][][] differentGrade=new double[bol][][][];
		double[][][] xielv=new double[origin.length][origin[0].length][origin[0][0].length];
		//对不同梯度的噪音进行插值并放入数组内
		for(int i=0;i<bol;i++){
			differentGrade[i]=cubeSmoothOf(origin,i);
		}
		double power=1;
		double quote=.5f;
		double sum=0;

		// Same octave weighting, applied to each cell of the 3D grid.
		for(int i=bol-1;i>=0;i--){
			power*=quote;
			sum+=power;
			for(int j=0;j<xielv.length;j++){
				for(int k=0;k<xielv[0].length;k++){
					for(int l=0;l<xielv[0][0].length;l++){
						xielv[j][k][l] += differentGrade[i][j][k][l]*power;
					}
				}
			}
		}

		for(int i=0;i<xielv.length;i++){
			for(int j=0;j<xielv[0].length;j++){
				for(int k=0;k<xielv[0][0].length;k++){
					xielv[i][j][k]/=sum;
				}
			}
		}
		return xielv;
	}
	
	public int[][] toSideGrayEffect(int grade){
		double[][] origin=toSideBolin(grade);
		int[][] result=new int[width][height];
		for(int i=0;i<result.length;i++){
			for(int j=0;j<result[0].length;j++){
				// Maps noise in [0,1) to a grey level from 100 to 179, then copies it into red,
				// green and blue with full alpha; 0.5 gives 140, packed as 0xff8c8c8c.
				result[i][j]=(int)(80*origin[i][j])+100;
				result[i][j]=0xff000000|(result[i][j]<<16)|(result[i][j]<<8)|(result[i][j]);
			}
		}
		return result;
	}
	public Bitmap toSideFireEffect(int[][] palette,int grade){
		double[][] origin=toSideBolin(grade);
		int sizeX=origin.length;
		int sizeY=origin[0].length;
		Bitmap img = Bitmap.createBitmap(sizeX,sizeY,Bitmap.Config.ARGB_8888);
		for(int i=0;i<sizeX;i++){
			for(int j=0;j<sizeY;j++){
				// Scales noise in [0,1) to a palette index from 0 to palette.length-1. Each
				// palette row gives red, green and blue in that order, and the first array index
				// becomes the bitmap x coordinate.
				int num=(int)(origin[i][j]*palette.length);
				int color=0xff000000|(palette[num][0]<<16)|(palette[num][1]<<8)|(palette[num][2]);
				img.setPixel(i,j,color);
			}
		}
		return img;
	}
}
