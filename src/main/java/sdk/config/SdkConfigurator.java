package sdk.config;

/**
 * Holds one process-wide configurator, created lazily by getInstance.
 */
public class SdkConfigurator {

	public static SdkConfigurator instance;

	public static SdkConfigurator getInstance() {
		if (null == instance) {
			synchronized (SdkConfigurator.class) {
				// Second null check inside the lock stops two racing threads from each creating an
				// instance.
				if (null == instance) {
					instance = new SdkConfigurator();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Of these calls only setPassport and setEnabled change stored fields; passport becomes ""
	 * rather than null.
	 */
	public void configureDefaults() {
		SdkSettings.getInstance().setPath("");
		SdkSettings.getInstance().setPassport("");
		SdkSettings.getInstance().setEnabled(false);
		SdkSettings.getInstance().setPriority(0);
		SdkSettings.getInstance().setHost("");
		SdkSettings.getInstance().setTag("");
		SdkSettings.getInstance().setLabel("");
		SdkSettings.getInstance().setEnabled(false);
	}
	
}
