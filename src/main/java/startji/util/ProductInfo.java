package startji.util;

import java.awt.Color;
import java.awt.Font;

/**
 * The product as the start code shows it: its name, edition and rebranding.
 */
public class ProductInfo
{
	public enum OperatingMode
	{
		JAVA
	}

	private static final String productName = "Viewer";

	private static OperatingMode operatingMode = null;

	private static boolean pro = false;

	private static String edition = null;

	private static String rebrandCompany = null;

	private static String rebrandProduct = null;

	private static boolean rebrandIgnorePro = false;

	private static String rebrandWebSite = null;

	private static String rebrandEmail = null;

	public static void setOperatingMode(OperatingMode mode)
	{
		operatingMode = mode;
	}

	public static void setPro(boolean isPro)
	{
		pro = isPro;
	}

	public static void setEdition(String productEdition)
	{
		edition = productEdition;
	}

	public static void setRebrandCompany(String company)
	{
		rebrandCompany = company;
	}

	public static void setRebrandProduct(String product, boolean ignorePro)
	{
		rebrandProduct = product;
		rebrandIgnorePro = ignorePro;
	}

	public static void setRebrandWebSite(String webSite)
	{
		rebrandWebSite = webSite;
	}

	public static void setRebrandEmail(String email)
	{
		rebrandEmail = email;
	}

	/**
	 * The folder name of the cache, for example "viewer-java".
	 */
	public static String getCacheName()
	{
		String name = productName.toLowerCase();
		return operatingMode == null ? name : name + "-" + operatingMode.name().toLowerCase();
	}

	/**
	 * The rebranded name when there is one, followed by " Pro" for a pro licence unless the
	 * rebranding ignores it.
	 */
	public static String getProductName()
	{
		if (!StringUtil.isEmpty(rebrandProduct))
		{
			return pro && !rebrandIgnorePro ? rebrandProduct + " Pro" : rebrandProduct;
		}
		return pro ? productName + " Pro" : productName;
	}

	public static String getProductEdition()
	{
		return edition;
	}

	/**
	 * The rebranding company, web site and e-mail that are set, or null.
	 */
	public static String getNotice()
	{
		String notice = null;
		for (String part : new String[] { rebrandCompany, rebrandWebSite, rebrandEmail })
		{
			if (!StringUtil.isEmpty(part))
			{
				notice = notice == null ? part : notice + "  " + part;
			}
		}
		return notice;
	}

	public static int getNoticeStyle()
	{
		return Font.PLAIN;
	}

	public static Color getNoticeColor()
	{
		return Color.darkGray;
	}

	public static String expandProductName(String text)
	{
		return TextUtil.replace(text, "<productname>", getProductName());
	}
}
