/*
 * Fetches weather JSON for the configured city on a background thread and parses it with Gson. On
 * the main thread it stores the result in AppShareData before handing it to the callback.
 */
package tsou.lib.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import tsou.lib.base.AppShareData;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;

/**
 * 加载应用所在城市的天气
 */
public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	/** 后台取天气，成功后在主线程回调；失败不回调 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {
			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				// getHttpGep returns null on any network failure, and Gson returns null for null
				// input, so both cases end with no callback.
				String json = Protocol.getInstance(context).getHttpGep(NetworkConstant.urlWeather_id + TsouConfig.APP_CID);
				try {
					// Malformed JSON throws, and the catch maps it to null.
					return new Gson().fromJson(json, WeatherJsonBean.class);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(WeatherJsonBean bean) {
				if (bean != null) {
					AppShareData.weatherJsonBean = bean;
					callBack.back(bean);
				}
			}
		}.execute();
	}
}
