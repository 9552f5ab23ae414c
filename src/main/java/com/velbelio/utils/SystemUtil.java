package com.velbelio.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class SystemUtil {
	/** Runs cmd in the root shell; true when su exits with 0. */
	public static boolean runRootCmd(String cmd) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (os != null)
					os.close();
				process.destroy();
			} catch (Exception e) {
			}
		}
	}

	/** The device mounted on /system, from the output of mount; "" if none. */
	public static String getMountedSystemFS() {
		try {
			Process process = Runtime.getRuntime().exec("mount");
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length > 2 && (parts[1].equals("/system") || parts[1].equals("on") && parts[2].equals("/system")))
					return parts[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
