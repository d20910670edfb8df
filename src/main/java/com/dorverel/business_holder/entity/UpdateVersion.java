/*
 * Holds the upgrade information for one version check as five text fields. The class only stores
 * the values and does not decide anything from them. Whether an upgrade is forced or prompted, and
 * whether newestVersion is newer than the running one, is left to the caller. equals and hashCode
 * compare all five fields as exact text, so one that differs only in url or description is a
 * different object.
 */
package com.dorverel.business_holder.entity;

import java.io.Serializable;

/*
 * Description:Verison Data
 * 
 * isForceUpgrade 是否强制升级
 * isPromptUpgrade 是否提示升级
 * versionDescript 版本描述
 * newestVersion 最新版本
 * url 下载路径 
**/
public class UpdateVersion implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Flags are strings, not booleans; nothing here parses them, so the meaning of each value is
	 * set by whatever reads them.
	 */
	private String isForceUpgrade;
	private String isPromptUpgrade;
	private String versionDescript;
	/**
	 * Kept as plain text; equals compares it character by character, not by version order, so
	 * "1.10" and "1.1" never match.
	 */
	private String newestVersion;
	private String url;

	public String getIsForceUpgrade() {
		return isForceUpgrade;
	}

	public void setIsForceUpgrade(String isForceUpgrade) {
		this.isForceUpgrade = isForceUpgrade;
	}

	public String getIsPromptUpgrade() {
		return isPromptUpgrade;
	}

	public void setIsPromptUpgrade(String isPromptUpgrade) {
		this.isPromptUpgrade = isPromptUpgrade;
	}

	public String getVersionDescript() {
		return versionDescript;
	}

	public void setVersionDescript(String versionDescript) {
		this.versionDescript = versionDescript;
	}

	public String getNewestVersion() {
		return newestVersion;
	}

	public void setNewestVersion(String newestVersion) {
		this.newestVersion = newestVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int hashCode() {
		// Example: with every field null each of the five steps multiplies by 31, giving 31 to the
		// fifth, 28629151, which still fits in an int.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((isForceUpgrade == null) ? 0 : isForceUpgrade.hashCode());
		result = prime * result + ((isPromptUpgrade == null) ? 0 : isPromptUpgrade.hashCode());
		result = prime * result + ((newestVersion == null) ? 0 : newestVersion.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((versionDescript == null) ? 0 : versionDescript.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass check means a subclass instance never equals an UpdateVersion, even with the
		// same field values.
		if (getClass() != obj.getClass())
			return false;
		UpdateVersion other = (UpdateVersion) obj;
		// Null-safe comparison repeated for each field; the first field that differs returns
		// false, and the remaining fields are not checked.
		if (isForceUpgrade == null) {
			if (other.isForceUpgrade != null)
				return false;
		} else if (!isForceUpgrade.equals(other.isForceUpgrade))
			return false;
		if (isPromptUpgrade == null) {
			if (other.isPromptUpgrade != null)
				return false;
		} else if (!isPromptUpgrade.equals(other.isPromptUpgrade))
			return false;
		if (newestVersion == null) {
			if (other.newestVersion != null)
				return false;
		} else if (!newestVersion.equals(other.newestVersion))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if (versionDescript == null) {
			if (other.versionDescript != null)
				return false;
		} else if (!versionDescript.equals(other.versionDescript))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Includes the full description and download path, so the output can be long.
		return "UpdateVersion [isForceUpgrade=" + isForceUpgrade + ", isPromptUpgrade=" + isPromptUpgrade + ", versionDescript=" + versionDescript + ", newestVersion="
				+ newestVersion + ", url=" + url + "]";
	}
}
