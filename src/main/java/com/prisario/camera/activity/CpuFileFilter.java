/*
 * Accepts a file only when its whole name is cpu followed by digits: cpu0 and cpu12 pass, cpufreq
 * and cpuidle fail.
 */
package com.prisario.camera.activity;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpu0, cpu1, ... entries of /sys/devices/system/cpu.
 */
final class CpuFileFilter implements FileFilter {
	private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

	CpuFileFilter(CameraActivity activity) {
	}

	@Override
	public boolean accept(File file) {
		return CPU.matcher(file.getName()).matches();
	}
}
