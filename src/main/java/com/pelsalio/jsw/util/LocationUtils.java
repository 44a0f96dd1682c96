/*
 * Converts a coordinate using a grid table loaded once from the resource axisoffset.dat.
 * standardToChina gets the ModifyOffset singleton and runs s2c on the point. It returns a LatLng
 * with y as latitude and x as longitude, or null when loading or conversion throws. The conversion
 * methods blend four neighbouring table entries around the current point, and leave points outside
 * a fixed box unchanged.
 */
package com.pelsalio.jsw.util;

import com.amap.api.maps2d.model.LatLng;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 高德地图中国&国际坐标转换
 */
public class LocationUtils
{
	/**
	 * 国际坐标转化成中国坐标
	 * 
	 * @param xmer
	 * @param ymer
	 * @return
	 */
	public static LatLng standardToChina(Double xmer, Double ymer)
	{
		LatLng latLng = null;
		try
		{
			PointDouble s_Point_Temp = new PointDouble(xmer, ymer);
			ModifyOffset s_ModifyOffset = ModifyOffset.getInstance(ModifyOffset.class.getResourceAsStream("axisoffset.dat"));
			PointDouble c_Point_Temp = s_ModifyOffset.s2c(s_Point_Temp);
			latLng = new LatLng(c_Point_Temp.y, c_Point_Temp.x);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return latLng;
	}

	static class PointDouble
	{
		double x;
		double y;

		PointDouble(double x, double y)
		{
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString()
		{
			return "x=" + x + ", y=" + y;
		}
	}

	static class ModifyOffset
	{
		static double[] X = new double[297000];
		static double[] Y = new double[297000];

		private static ModifyOffset modifyOffset;

		private ModifyOffset(InputStream is) throws Exception
		{
			init(is);
		}

		/**
		 * Only the first call reads a stream; later calls return the cached instance and ignore
		 * their argument.
		 */
		public static synchronized ModifyOffset getInstance(InputStream is) throws Exception
		{
			if (modifyOffset == null)
			{
				modifyOffset = new ModifyOffset(is);
			}
			return modifyOffset;
		}

		public void init(InputStream is) throws Exception
		{
			ObjectInputStream ois = null;
			try
			{
				ois = new ObjectInputStream(is);
				int i = 0;
				// Values alternate X, Y, X, Y, each divided by 100000.0; for example, i=5 is odd
				// and fills Y[2].
				while (ois.available() > 0)
				{
					if ((i & 1) == 1)
					{
						Y[(i - 1) >> 1] = ois.readInt() / 100000.0;
					}
					else
					{
						X[i >> 1] = ois.readInt() / 100000.0;
					}
					i++;
				}
			}
			finally
			{
				if (null != ois)
					ois.close();
			}
		}

		public PointDouble s2c(PointDouble s_Point_Temp)
		{
			int cnt = 10;
			double gcj_x = s_Point_Temp.x;
			double gcj_y = s_Point_Temp.y;
			// Runs ten passes, each recomputing the point from the input plus a blend of table
			// entries around the current estimate.
			while (cnt-- > 0)
			{
				// 超出偏移表范围时原样返回输入点
				if (gcj_x < 71.9989 || gcj_x > 137.8998 || gcj_y < 9.9997 || gcj_y > 54.8996)
				{
					return s_Point_Temp;
				}
				// Cells are 0.1 wide, and index iy*660+ix has neighbours +1, +660 and +661. For
				// example, x=116.35, y=39.92 gives ix=443, iy=299, dx≈0.5, dy≈0.2 and weights 0.4,
				// 0.4, 0.1, 0.1.
				int ix = (int) (10 * (gcj_x - 72.0));
				int iy = (int) (10 * (gcj_y - 10.0));
				double dx = 10 * (gcj_x - 72.0 - 0.1 * ix);
				double dy = 10 * (gcj_y - 10.0 - 0.1 * iy);
				gcj_x = (gcj_x + s_Point_Temp.x + (1 - dx) * (1 - dy) * X[iy * 660 + ix] + (1 - dy) * dx * X[iy * 660
						+ ix + 1] + dx * dy * X[iy * 660 + ix + 661] + (1 - dx) * dy * X[iy * 660 + ix + 660] - gcj_x) / 2;
				gcj_y = (gcj_y + s_Point_Temp.y + (1 - dx) * (1 - dy) * Y[iy * 660 + ix] + (1 - dy) * dx * Y[iy * 660
						+ ix + 1] + dx * dy * Y[iy * 660 + ix + 661] + (1 - dx) * dy * Y[iy * 660 + ix + 660] - gcj_y) / 2;
			}
			return new PointDouble(gcj_x, gcj_y);
		}

		public PointDouble c2s(PointDouble c_Point_Temp)
		{
			// Same passes as s2c, but the blended table values are subtracted.
			int cnt = 10;
			double b_x = c_Point_Temp.x;
			double b_y = c_Point_Temp.y;
			while (cnt-- > 0)
			{
				// 超出偏移表范围时原样返回输入点
				if (b_x < 71.9989 || b_x > 137.8998 || b_y < 9.9997 || b_y > 54.8996)
				{
					return c_Point_Temp;
				}
				int ix = (int) (10 * (b_x - 72.0));
				int iy = (int) (10 * (b_y - 10.0));
				double dx = 10 * (b_x - 72.0 - 0.1 * ix);
				double dy = 10 * (b_y - 10.0 - 0.1 * iy);
				b_x = (b_x + c_Point_Temp.x - (1 - dx) * (1 - dy) * X[iy * 660 + ix] - (1 - dy) * dx * X[iy * 660 + ix
						+ 1] - dx * dy * X[iy * 660 + ix + 661] - (1 - dx) * dy * X[iy * 660 + ix + 660] + b_x) / 2;
				b_y = (b_y + c_Point_Temp.y - (1 - dx) * (1 - dy) * Y[iy * 660 + ix] - (1 - dy) * dx * Y[iy * 660
						+ ix + 1] - dx * dy * Y[iy * 660 + ix + 661] - (1 - dx) * dy * Y[iy * 660 + ix + 660] + b_y) / 2;
			}
			return new PointDouble(b_x, b_y);
		}
	}
}
