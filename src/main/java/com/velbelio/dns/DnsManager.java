package com.velbelio.dns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.velbelio.utils.SystemUtil;

public class DnsManager
{
	/** Sets the device property net.dns + n to dns through the root shell. */
	public static void setDNS(String dns, int n) throws IOException, InterruptedException
	{
		SystemUtil.runRootCmd("setprop net.dns" + n + " " + dns);
	}

	/** The current value of net.dns + n (getprop), "" if unset. */
	public static String getDNS(int n) throws IOException, InterruptedException
	{
		Process process = Runtime.getRuntime().exec("getprop net.dns" + n);
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = in.readLine();
		in.close();
		process.waitFor();
		return line == null ? "" : line.trim();
	}
}
