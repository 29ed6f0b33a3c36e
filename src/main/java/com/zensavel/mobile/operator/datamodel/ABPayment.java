/*
 * Describes one payment option as Strings with plain accessors: a logo, a type name, an image
 * flag, a title and a description.
 */
package com.zensavel.mobile.operator.datamodel;

public class ABPayment
{
	private String pay_type_logo;

	private String pay_type_name;

	/**
	 * show_image is text, not a boolean, so the caller decides which values mean the image is
	 * shown; like every field here, it is null until set, because no constructor is declared.
	 */
	private String show_image;

	private String title;

	private String description;

	public String getDescription()
	{
		return description;
	}

	public String getPay_type_logo()
	{
		return pay_type_logo;
	}

	public String getPay_type_name()
	{
		return pay_type_name;
	}

	public String getShow_image()
	{
		return show_image;
	}

	public String getTitle()
	{
		return title;
	}

	public void setDescription(String _description)
	{
		description = _description;
	}

	public void setPay_type_logo(String _pay_type_logo)
	{
		pay_type_logo = _pay_type_logo;
	}

	public void setPay_type_name(String _pay_type_name)
	{
		pay_type_name = _pay_type_name;
	}

	public void setShow_image(String _show_image)
	{
		show_image = _show_image;
	}

	public void setTitle(String _title)
	{
		title = _title;
	}
}
