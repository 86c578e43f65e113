/*
 * Builds a list with one HashMap for each package installed on the device. Each map holds the
 * package's icon, package name, version code, version name and display label under fixed string
 * keys. Map values are typed as Object, so callers must cast what they read back by those keys.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 软件管理工具类
 */
public class PackageManagerUtil {

	/**
	 * 得到手机中所有已安装的软件信息 ,返回列表集合
	 */
	public static ArrayList<HashMap<String, Object>> getItems(Context context) {

		PackageManager packageManager = context.getPackageManager();
		// 得到手机所有已安装的软件包
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

		ArrayList<HashMap<String, Object>> items = new ArrayList<>();
		HashMap<String, Object> map;

		for (PackageInfo packageInfo : packageInfoList) {
			// A fresh map is made for each package; reusing one map would leave every list entry
			// pointing at the same object.
			map = new HashMap<>();

			// 获取软件图标
			Drawable pkgAppIcon = packageInfo.applicationInfo.loadIcon(packageManager);
			map.put("appimage", pkgAppIcon);

			// 获取软件包名
			map.put("packageName", packageInfo.packageName);

			//获取版本号
			map.put("versionCode", packageInfo.versionCode);

			//获取版本名
			map.put("versionName", packageInfo.versionName);

			// 获取软件名称
			String pkgAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
			map.put("appName", pkgAppName);

			items.add(map);
		}

		return items;
	}
}
