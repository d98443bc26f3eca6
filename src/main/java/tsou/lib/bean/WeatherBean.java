package tsou.lib.bean;

/**
 * Serializable type with no fields beyond its serialVersionUID.
 */
public class WeatherBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
}
