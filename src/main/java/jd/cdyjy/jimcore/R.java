package jd.cdyjy.jimcore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R
{
	public R()
	{
	}

	public static final class array
	{
		public static final int ddtl_default_smiley_texts = 2131689473;
		public static final int remotes_list = 2131689485;
		
		public array()
		{
		}
	}

	public static final class drawable
	{
		public static final int ddtl_ic_launcher = 2130837771;

		public drawable()
		{
		}
	}

	public static final class mipmap
	{
		public static final int ic_launcher = 2130903040;
		public static final int ic_launcher_round = 2130903041;

		public mipmap()
		{
		}
	}

	public static final class raw
	{
		public static final int ddtl_msg = 2131230720;

		public raw()
		{
		}
	}

	public static final class string
	{
		public static final int ddtl_day = 2131296542;
		public static final int ddtl_hour = 2131296546;
		public static final int ddtl_min = 2131296553;
		public static final int ddtl_regular_expression_rules_url = 2131296570;
		public static final int ddtl_second = 2131296572;
		public static final int ipc_android_process_name = 2131296696;
		public static final int ipc_app_prefix = 2131296697;
		public static final int ipc_core_notify_show_title = 2131296698;
		public static final int ipc_cp_core_provider_authority = 2131296699;
		public static final int ipc_preferences_provider_authority = 2131296700;
		public static final int ipc_ui_process_name = 2131296701;
		public static final int log_path_name = 2131296708;

		public string()
		{
		}

	}
}
