/*
 * Generates value noise for 2D and 1D coordinates and sums it into fractal Perlin-style totals.
 * The methods stack in layers: an integer hash gives one value per lattice point, smoothing blends
 * each point with its neighbours, interpolation fills the space between the surrounding smoothed
 * points, and the perlinNoise methods add octaves. The unseeded hashes give values in (-1, 1],
 * while the seeded chain goes through rand and gives values in [0, 1). All methods are static and
 * share no state.
 */
package feis.kuyi6430.en.math;

public class JsNoise{
	public static double noise(int x,int y){
		int a = y*57+x;
		// Mixes x and y with wrapping int arithmetic. The mask then keeps 31 bits, and dividing by
		// 2^30 puts that in [0, 2), so the result lies in (-1, 1].
		a = (a<<13)^a;
		return ( 1.0 - ( (a*(a*a*15731+789221)+1376312589)&0x7fffffff)/1073741824.0);
	}
	
 public static double smoothedNoise(int x,int y){
  // Each of the 4 corners weighs 1/16, each of the 4 edges 1/8 and the centre 1/4; the weights sum
  // to 1, so the result stays inside noise's range.
  return (noise(x - 1,y - 1)+noise(x + 1,y - 1)+noise(x - 1,y + 1)+noise(x + 1,y + 1)) / 16 + (noise(x - 1,y)+noise(x + 1,y)+noise(x,y - 1)+noise(x,y + 1)) / 8+ noise(x,y) / 4;
 }
 
 public static double cosine_Interpolate(double a,double b,double c){
  double ft = Math.PI * c;
  // f follows a cosine curve from 0 to 1: c=0 returns a, c=1 returns b, and c=0.5 returns their
  // mean.
  double f = (1 - Math.cos(ft)) * 0.5;
  return a * (1 - f) + b * f;
 }
 
 public static double interpolatedNoise(float x,float y){
  int integer_X = (int)x;
  float fractional_X = x - integer_X;
  int integer_Y = (int)y;
  // Blends the four corner values along x on the lower and upper rows, then blends those two
  // results along y; x=2.25 uses columns 2 and 3 with weight 0.25.
  double v1 = smoothedNoise(integer_X,integer_Y);
  double v2 = smoothedNoise(integer_X + 1,integer_Y);
  double v3 = smoothedNoise(integer_X,integer_Y + 1);
  double v4 = smoothedNoise(integer_X + 1,integer_Y + 1);
  double i1 = cosine_Interpolate(v1,v2,fractional_X);
  double i2 = cosine_Interpolate(v3,v4,fractional_X);
  return cosine_Interpolate(i1,i2,y - integer_Y);
 }
 
/**
 * 根据给定的贴图尺寸和步骤生成柏林噪声扰动纹理，保持衰减系数 0.5
 * @param x 贴图高度
 * @param y 贴图宽度
 * @param n 次数
 * @return 贴图颜色相对于 1.0f 的色偏 
 */
 public static double perlinNoise(int x, int y, int n){
	 // Integer coordinates land on lattice points at every octave, so each term is a plain
	 // smoothed value.
	 return perlinNoise(x,y,0.5f,n);
 }

 /**
  * 根据给定的贴图尺寸和步骤生成柏林噪声扰动纹理
  * @param x 贴图高度
  * @param y 贴图宽度
  * @param persistence 衰减系数（默认为 0.5）
  * @param n 次数 
  * @return 贴图颜色相对于 1.0f 的色偏 
  */
 public static double perlinNoise(float x, float y, float persistence, int n){
  double total = 0;
  double p = persistence;
  // Octave i samples at frequency 2^i with weight persistence^i; n=3 with 0.5 gives frequencies 1,
  // 2, 4 and weights 1, 0.5, 0.25, and n<=0 returns 0.
  for (int i = 0;i < n;i++){
   double frequency = Math.pow(2,i);
   double amplitude = Math.pow(p,i);
   total = total + interpolatedNoise((float)(x * frequency),(float)(y *
   frequency)) * amplitude;
  }
  return total;
 }
 
 //一维噪声库:

 //噪声生成器
 public static double noise_1D(int x){
  x = (x << 13)^x;
  return(1.0-((x * (x * x * 15731 + 789221) + 1376312589)&0x7fffffff)/1073741824.0);
 }
 
 //平滑噪声
 public static double smoothedNoise_1D(int x){
  return noise_1D(x)/2+noise_1D(x-1)/4+noise_1D(x+1)/4;
 }
 
 //线性插值
 public static double linearInterpolate_1D(double a,double b,float x){
  return a*(1-x)+b*x;
 }
 
 //余弦插值
 public static double cosineInterpolate_1D(double a,double b,float x){
  double f=(1-Math.cos(x*Math.PI))*0.5;
  return a*(1-f)+b*f;
 }
 
 //三次插值
 public static double cubicInterpolate_1D(double v0,double v1,double v2,double v3,float x){
  double p = (v3-v2-(v0-v1));
  double q = (v0-v1-p);
  double r = v2-v0;
  double s = v1;
  // With these coefficients x=0 yields v1 and x=1 yields p+q+r+s = v2, so the curve runs from v1
  // to v2, shaped by v0 and v3.
  return p*Math.pow(x,3)+q*Math.pow(x,2)+r*x+s;
 }
 
 //插值函数
 public static double interpolatedNoise_1D(float n){
  int integer_n = (int)n;
  float fractional_n = n-integer_n;
  double v1 = smoothedNoise_1D(integer_n);
  double v2 = smoothedNoise_1D(integer_n+1);
  return linearInterpolate_1D(v1,v2,fractional_n);
 }
 
 //柏林噪声
 public static double perlinNoise_1D(float x, int n){
  double total = 0;
  float p = 0.5F;
  // The loop sums octaves 0 through n-2, so n=2 adds one octave and n<=1 returns 0.
  for (int i = 0;i < n-1;i++){
   double frequency = Math.pow(2,i);
   double amplitude = Math.pow(p,i);
   total = total + interpolatedNoise_1D((float)(frequency * x)) * amplitude;
  }
  return total;
 }
 
 
 //根据给定种子生成随机数
 public static double rand(long a){
  // Keeps 48 bits and takes two generator steps; the top 26 and 27 bits form a 53-bit integer,
  // which is divided by 2^53 to give a value in [0, 1).
  long seed=(a ^ 0x5deece66dL) & ((1L << 48) - 1);
  seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
  int x1=(int)(seed >>> 22);
  seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
  int x2=(int)(seed >>> 21);
  long x3=(((long)x1 << 27) + x2);
 
  return x3 / (double)(1L << 53);
 }
 
 //根据种子生成的噪声
 public static double noise(int x,int y,long seed){
  // x and y fill the two halves of a long that the seed is folded into; the SplitMix64 mix then
  // spreads neighbouring points apart, since rand's one generator step keeps them close.
  long a = (((long)y<<32)|(x&0xffffffffL))^(seed*0x9e3779b97f4a7c15L);
  a = (a^(a>>>30))*0xbf58476d1ce4e5b9L;
  a = (a^(a>>>27))*0x94d049bb133111ebL;
  // Since rand returns values in [0, 1), this seeded noise and everything built on it is never
  // negative.
  return rand(a^(a>>>31));
 }
 
 //平滑噪声,画面更平滑
 public static double smoothedNoise(int x,int y,long seed){
  return
  (noise(x - 1,y - 1,seed)+noise(x + 1,y - 1,seed)+noise(x - 1,y + 1,seed)+noise(x + 1,y + 1,seed)) 
  / 16 
  + 
  (noise(x - 1,y,seed)+noise(x + 1,y,seed)+noise(x,y - 1,seed)+noise(x,y + 1,seed)) 
  / 8
  + 
  noise(x,y,seed) / 4;
 }
 
 
 //插值函数
 public static double interpolatedNoise(float x,float y,long seed){
  int integer_X = (int)x;
  float fractional_X = x - integer_X;
  int integer_Y = (int)y;
  float fractional_Y = y - integer_Y;
  double v1 = smoothedNoise(integer_X,integer_Y,seed);
  double v2 = smoothedNoise(integer_X + 1,integer_Y,seed);
  double v3 = smoothedNoise(integer_X,integer_Y + 1,seed);
  double v4 = smoothedNoise(integer_X + 1,integer_Y + 1,seed);
  double i1 = cosine_Interpolate(v1,v2,fractional_X);
  double i2 = cosine_Interpolate(v3,v4,fractional_X);
  return cosine_Interpolate(i1,i2,fractional_Y);
 }
 
 
 /**
  * 根据给定的贴图尺寸和种子、步骤生成柏林噪声扰动纹理
  * @param x 贴图高度
  * @param y 贴图宽度
  * @param n 次数
  * @param seed 种子
  * @param persistance 衰减系数(默认为 0.5)
  * @return 贴图颜色相对于 1.0f 的色偏 
  */
 public static double perlinNoise(float x,float y,float persistance,int n,long seed){
	  double total = 0.0D;
	  double p = persistance;
	  // With persistence 0.5 each term is below 1, 0.5, 0.25, and so on, so four octaves total
	  // less than 1.875.
	  for (int i = 0;i < n;i++){
	   double frequency = Math.pow(2,i);
	   double amplitude = Math.pow(p,i);
	   total = total + interpolatedNoise((float)(x * frequency),(float)(y * frequency),seed) * amplitude;
	  }
	  return total;
 }
 	
 /**
  * 比例递减值为 0.5，其他一样
  */
 public static double perlinNoise(int x, int y,int n,long seed){
	 return perlinNoise(x,y,0.5f,n,seed);
 }
 
}
