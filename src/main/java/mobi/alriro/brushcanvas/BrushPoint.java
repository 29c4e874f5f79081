/*
 * One dab of a stroke: its view position plus a colour, tile index, tilt and direction fixed at
 * creation, so each replay repaints it alike.
 */
package mobi.alriro.brushcanvas;

import java.util.Random;

public class BrushPoint {
	
	//笔刷的位置
	public float x;
	public float y;
	
	//笔刷的颜色
	public int color;
	
	//笔刷图像的序号，随机取
	public int imageIndex;
	
	//旋转角度
	public int rotateDegree;
	
	public int Toright;

	public BrushPoint(float x, float y,BrushRes brushRes) {
		
		this.x = x;
		this.y = y;
		this.color = RandomColor.getRGBColor();
		
		Random r = new Random();
		// Ranges over every tile of the sheet; for a 2 by 3 brush this is 0 to 5.
		imageIndex = r.nextInt(brushRes.getColumnsCount()*brushRes.getRowsCount());
		
		// Tilt is 0 to 44 degrees, and Toright is 0 or 1.
		rotateDegree = r.nextInt(45);
		Toright = r.nextInt(2);
	}

}
