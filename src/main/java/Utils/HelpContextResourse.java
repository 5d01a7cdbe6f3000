package Utils;

import java.util.Hashtable;

/**
 * Maps help keys to help page file names under /help/ on the classpath.
 */
public class HelpContextResourse
{
	private static final String DEFAULT_PAGE = "index.html";

	private static final Hashtable pages = new Hashtable();

	static
	{
		pages.put("HELP_PAGE_AUTHENTICATE_DIALOG","authenticate.html");
		pages.put("HELP_PAGE_CONF_WIZ_AUTO_DIALOG","conf_wiz_auto.html");
		pages.put("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG","conf_wiz_guided.html");
		pages.put("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG","conf_wiz_manual.html");
		pages.put("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG","conf_wiz_mode.html");
		pages.put("HELP_PAGE_DEFAULT",DEFAULT_PAGE);
		pages.put("HELP_PAGE_GROUP_CONSISTENCY_CHECK_DIALOG","group_cc.html");
		pages.put("HELP_PAGE_GROUP_INITIALIZE_DIALOG","group_init.html");
		pages.put("HELP_PAGE_GROUP_SHOW_PROGRESS_DIALOG","group_progress.html");
		pages.put("HELP_PAGE_LOG_DIALOG","log.html");
		pages.put("HELP_PAGE_RECON_WIZARD_DIALOG","recon_wiz.html");
		pages.put("HELP_PAGE_STARTUP_DIALOG","startup.html");
	}

	/**
	 * Returns the help page file name for a key; an unknown key gives the default page.
	 */
	public static String getHelpPageName(String key)
	{
		String page = key == null ? null : (String)pages.get(key);
		return page == null ? DEFAULT_PAGE : page;
	}
}
