package com.ralvavia.wificrack.activity;

import android.os.Bundle;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;

import app.image.cache.WifiHelper;

/**
 * Devices on the Wi-Fi network as this phone knows them: its ARP table and its own address. No
 * packet is sent.
 */
public class DevicesActivity extends BaseActivity {
	static String arpTable = "/proc/net/arp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WifiHelper wifiHelper = new WifiHelper(this);
		wifiHelper.init();
		StringBuilder text = new StringBuilder("本机：").append(Formatter.formatIpAddress(wifiHelper.getIpAddress())).append("\n\n");
		int count = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(arpTable));
			String line = reader.readLine(); // column titles
			while ((line = reader.readLine()) != null) {
				String[] columns = line.trim().split("\\s+");
				if (columns.length >= 4 && !columns[3].equals("00:00:00:00:00:00")) {
					text.append(columns[0]).append("    ").append(columns[3]).append('\n');
					count++;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		text.append(count == 0 ? "没有发现其他设备" : "共发现" + count + "台设备");
		showText("扫描设备", text.toString());
	}
}
