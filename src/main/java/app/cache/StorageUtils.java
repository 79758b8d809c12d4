/*
 * Reports the free space on the device data directory and checks it against a 16MB floor.
 */
package app.cache;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
	
	/**
	 * 判断数据目录的可用空间是否不少于16MB
	 * 
	 * @return 空间是否足够
	 */
	public static boolean hasEnoughSpace() {
		final long LowerBound = 1024 * 1024 * 16;// 16MB
		// The test is inclusive: 4096 available blocks of 4096 bytes give exactly 16,777,216
		// bytes, which counts as enough.
		return getAvailableBytes() >= LowerBound;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both factors are longs, so the product is computed in 64 bits.
		return availableBlocks * blockSize;
	}
}
