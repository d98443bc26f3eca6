/*
 * Holder whose nested City and Weather classes mirror the nested objects of the weather response.
 * Every field is read-only through its getter.
 */
package tsou.lib.bean;

/**
 * 天气接口返回：城市与当天天气
 */
public class WeatherJsonBean {

	private City city;
	private Weather weather0;

	public City getCity() {
		return city;
	}

	public Weather getWeather0() {
		return weather0;
	}

	public static class City {
		private String city;

		public String getCity() {
			return city;
		}
	}

	public static class Weather {
		private String lowest;
		private String highest;
		private String logo;

		public String getLowest() {
			return lowest;
		}

		public String getHighest() {
			return highest;
		}

		/** 天气图标名（res/raw 中的资源名） */
		public String getLogo() {
			return logo;
		}
	}
}
