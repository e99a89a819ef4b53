/*
 * Holds what an in-house banner fetch sends: the app's package name and the ad format version,
 * which InhouseBanner sets to "1". Only setters exist; the values are read back through equals,
 * hashCode and toString.
 */
package de.qualavan.android.libs.ads.model;

import java.io.Serializable;

public class AdBannerRequest  implements Serializable {

	
    private String packageName;
	private String adVersion;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdVersion(String adVersion) {
        this.adVersion = adVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdBannerRequest))
            return false;

        AdBannerRequest that = (AdBannerRequest) o;

        // Both fields are compared null-safely, so two requests with neither field set are equal.
        if (adVersion != null ? !adVersion.equals(that.adVersion) : that.adVersion != null)
            return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as 31 * packageName + adVersion, using 0 for a null field.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (adVersion != null ? adVersion.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdBannerRequest{" +
                "packageName='" + packageName + '\'' +
                ", adVersion='" + adVersion + '\'' +
                '}';
    }
}
