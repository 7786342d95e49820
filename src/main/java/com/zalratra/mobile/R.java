package com.zalratra.mobile;

public final class R
{
	private R()
	{
	}

	public static final class color
	{
		private color()
		{
		}

		public static int bg_deep = 2131034114;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		public static int channel_fallback = 2131165185;

		public static int ic_launcher = 2131165273;
	}

	public static final class layout
	{
		private layout()
		{
		}

		public static int view_preview_player = 2131427356;
	}

	public static final class string
	{
		private string()
		{
		}

		public static int app_name = 2131558401;
	}

	public static final class style
	{
		private style()
		{
		}

		public static int Theme_LMPMobile = 2131623983;
	}

	public static final class xml
	{
		private xml()
		{
		}

		public static int network_security_config = 2131755008;
	}
}
