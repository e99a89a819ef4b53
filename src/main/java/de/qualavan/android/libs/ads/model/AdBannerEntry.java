/*
 * Holds one in-house banner's image URL and the link opened on click; InhouseBanner fills it from
 * JSON and renders it. Value equality over both fields lets entries compare and hash by content.
 */
package de.qualavan.android.libs.ads.model;

import java.io.Serializable;

public class AdBannerEntry implements Serializable {

    private String bannerUrl;
    private String marketUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdBannerEntry))
            return false;

        AdBannerEntry that = (AdBannerEntry) o;

        // Null-safe comparison: two null URLs count as equal, but one null and one set do not.
        if (bannerUrl != null ? !bannerUrl.equals(that.bannerUrl) : that.bannerUrl != null)
            return false;
        if (marketUrl != null ? !marketUrl.equals(that.marketUrl) : that.marketUrl != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so an entry with both URLs null hashes to 0, and equal
        // entries always hash alike.
        int result = bannerUrl != null ? bannerUrl.hashCode() : 0;
        result = 31 * result + (marketUrl != null ? marketUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdBannerEntry{" +
                "bannerUrl='" + bannerUrl + '\'' +
                ", marketUrl='" + marketUrl + '\'' +
                '}';
    }
}
