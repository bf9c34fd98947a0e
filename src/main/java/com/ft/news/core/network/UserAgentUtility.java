/*
 * Assembles user-agent strings from a fixed marker, the package version code and name, and a
 * parenthesised summary of screen and device properties. getBackgroundUserAgent puts "Background"
 * in front of those fields; getWebviewUserAgent puts the platform WebView user agent in front, or
 * a hand-built imitation of it on older devices. Each call reads package info and display metrics
 * afresh.
 */
package com.ft.news.core.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import junit.framework.Assert;

public class UserAgentUtility {

	public static String getBackgroundUserAgent(Context context) {
		// The result ends in a space, because the appended fields do.
		return "Background " + getFtAppSpecificUserAgentFieldsToAppend(context);
	}

	public static String getWebviewUserAgent(Context context) {

		// The default agent and the app fields are joined by one space.
		return getDefaultWebViewUserAgent(context) + " "
				+ getFtAppSpecificUserAgentFieldsToAppend(context);
	}

	/**
	 * Returns android.webkit.WebSettings.getDefaultUserAgent from api level 17
	 * on, and builds a similar user agent by hand below it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static String getDefaultWebViewUserAgent(Context context) {

		// From API 17 the platform supplies the default agent directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return WebSettings.getDefaultUserAgent(context);
		} else {

			// Hand-built equivalent of the platform's default user agent
			StringBuilder buffer = new StringBuilder(64);
			buffer.append("Mozilla/5.0");
			buffer.append(" (Linux; U; Android ");

			String version = Build.VERSION.RELEASE;
			if (version.length() > 0) {
				buffer.append(version);
			} else {
				// default to "1.0"
				buffer.append("1.0");
			}

			String codeName = Build.VERSION.CODENAME;
			// The model is added only on release builds, where the codename is "REL", and only if
			// it is non-empty.
			if ("REL".equals(codeName)) {
				String model = Build.MODEL;
				if (model.length() > 0) {
					buffer.append("; ");
					buffer.append("en-gb;");
					buffer.append(model);
				}
			}
			String id = Build.ID;
			if (id.length() > 0) {
				buffer.append(" Build/");
				buffer.append(id);
			}
			buffer.append(")");
			buffer.append(" AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30 ");

			return buffer.toString();
		}
	}

	/**
	 * Produces, for example, "(xhdpi/320dpi ; 720x1280 ;  Build/ABC ; 4\" handset ; model: M ;
	 * manufacturer: N)"; the doubled space comes from the leading space in " Build/".
	 */
	private static String getDeviceProperties(Context context) {
		Assert.assertNotNull(context);
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills the supplied object with the default display's size and density.
		wm.getDefaultDisplay().getMetrics(metrics);

		StringBuilder properties = new StringBuilder();
		properties.append("(");

		// Densities without a case add no label, so the string then starts with "(/" followed by
		// the raw dpi.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			properties.append("ldpi");
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			properties.append("mdpi");
			break;

		case 213:
			properties.append("tvdpi");
			break;
		case DisplayMetrics.DENSITY_HIGH:
			properties.append("hdpi");
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			properties.append("xhdpi");
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			properties.append("xxhdpi");
			break;

		default:
			break;
		}

		properties.append('/').append(metrics.densityDpi).append("dpi");
		properties.append(" ; ");
		properties.append(metrics.widthPixels).append("x")
				.append(metrics.heightPixels);
		properties.append(" ; ");
		String id = Build.ID;
		if (id.length() > 0) {
			properties.append(" Build/");
			properties.append(id);
		}
		properties.append(" ; ");

		// Masking keeps only the size bits of screenLayout.
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		// An undefined size is reported as a small handset rather than left blank.
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			properties.append("small handset");
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			properties.append("3\" handset");
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			properties.append("4\" handset");

			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			properties.append("7\" tablet");
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			properties.append("10\" tablet");
			break;

		default:
			break;
		}
		properties.append(" ; ");
		// As in the hand-built agent, the model is included only on release builds with a
		// non-empty model.
		if ("REL".equals(Build.VERSION.CODENAME)) {
			String model = Build.MODEL;
			if (model.length() > 0) {
				properties.append("model: ").append(model);
			}
		}

		properties.append(" ; ").append("manufacturer: ")
				.append(Build.MANUFACTURER);
		properties.append(")");

		return properties.toString();
	}

	private static String getFtAppSpecificUserAgentFieldsToAppend(
			Context context) {
		StringBuilder builder = new StringBuilder();
		// For example, version code 42 and name 1.2.3 give the marker with "/42 1.2.3 ", then the
		// device summary, then a closing marker with spaces around it.
		builder.append("fruitcake/").append(getVersionCode(context));
		builder.append(' ').append(getVersionName(context)).append(" ");
		builder.append(getDeviceProperties(context));
		builder.append(" sencha ");

		return builder.toString();
	}

	private static String getVersionCode(Context context) {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);

			int number = pinfo.versionCode;
			// A version code of 0 is shown as "X".
			if (number==0) {
				return "X";
			} else {
				return String.valueOf(number);
			}
			
			
		} catch (PackageManager.NameNotFoundException e) {
			// The running app's own package is looked up, so the checked exception is turned into
			// an AssertionError rather than passed on.
			throw new AssertionError(
					"There is no way a package that is current;y running can not be found");
		}
	}

	private static String getVersionName(Context context) {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			
			String name = pinfo.versionName;
			// A null or empty version name falls back to "X.X.X".
			if (TextUtils.isEmpty(name)) {
				return "X.X.X";
			} else {
				return name;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(
					"There is no way a package that is currently running can not be found");
		}
	}

}
