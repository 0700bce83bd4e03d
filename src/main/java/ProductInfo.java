/**
 * Plain data holder; price is a short, so it can't exceed 32767.
 */
public final class ProductInfo {
	public String name;
	public short price;
	public byte type;
	public String description;
	public String icon;
	public String detail;
}
