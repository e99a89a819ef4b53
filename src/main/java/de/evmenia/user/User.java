/*
 * A serializable user record holding numeric and hash ids, social network ids, names, an alias, an
 * image link and a deprecated action. It only stores values, apart from two methods. isLoggedIn
 * derives a login state from the two social ids. toString prints every field, including the
 * deprecated action.
 */
package de.evmenia.user;

import de.evmenia.maumau.domain.Action;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * This is a sentinel for "no user". The id field itself is a boxed Integer and stays null
	 * until setId is called.
	 */
	public static final int NO_USER_ID = -1;
	
	private Integer id;
	private String hashId;
	private String facebookId;
	private String googlePlusId;
	private String firstName;
	private String lastName;
	private String imageLink;
	@Deprecated
	private Action action;
	
	private String alias;
	
	
	@Deprecated
	public Action getAction() {
		return action;
	}
	public String getAlias() {
		return alias;
	}
	
	
	
	public String getFacebookId() {
		return facebookId;
	}
	
	
	public String getFirstName() {
		return firstName;
	}

	public String getGooglePlusId() {
		return googlePlusId;
	}
	
	
	public String getHashId() {
		return hashId;
	}


	public Integer getId() {
		return id;
	}


	public String getImageLink() {
		return imageLink;
	}



	public String getLastName() {
		return lastName;
	}
	
	/**
	 * This returns true when at least one of facebookId or googlePlusId is non-null and non-empty.
	 * The id, hashId and alias play no part. For example, facebookId "" with googlePlusId null
	 * gives false.
	 */
	public boolean isLoggedIn() { 
		if ((this.facebookId != null && !this.facebookId.isEmpty()) || (this.googlePlusId !=null && ! this.googlePlusId.isEmpty()))
			return true;
		return false;
	}

	@Deprecated
	public void setAction(Action action) {
		this.action = action;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGooglePlusId(String googlePlusId) {
		this.googlePlusId = googlePlusId;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}


	@Override
	public String toString() {
		// A null field prints as the text null, and string fields keep their surrounding quotes,
		// for example firstName='null'.
		StringBuffer sb = new StringBuffer("User{");
		sb.append("id=").append(id);
		sb.append(", hashId='").append(hashId).append('\'');
		sb.append(", facebookId='").append(facebookId).append('\'');
		sb.append(", googlePlusId='").append(googlePlusId).append('\'');
		sb.append(", firstName='").append(firstName).append('\'');
		sb.append(", lastName='").append(lastName).append('\'');
		sb.append(", imageLink='").append(imageLink).append('\'');
		sb.append(", action=").append(action);
		sb.append(", alias='").append(alias).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
