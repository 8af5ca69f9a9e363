package rs.selvavik.player.achievements.message;

import java.util.Date;

/**
 * One achievement of a user, identified by its descriptor id
 *
 */
public class Achievement {
	public int value;
	public boolean completed;
	public boolean awarded;
	public Date creationDate;
	public long userId;
	public AchievementDescriptor desc;
	
	
	/**
	 * A fresh achievement starts with zero progress, not completed, not awarded, and no date. desc
	 * stays null, so getId and getRequiredValue would throw until setDesc is called.
	 */
	public Achievement() {
		this.value = 0;
		this.completed = false;
		this.awarded = false;
		this.creationDate = null;
	}
	
	/**
	 * Creates achievement object with initial state
	 * @param desc achievement descriptor
	 * @param userId owner
	 * @param value current progress value
	 * @param date creation date
	 */
	public Achievement(AchievementDescriptor desc, long userId, int value, Date date) {
		this.completed = false;
		this.awarded = false;
		this.userId = userId;
		this.desc = desc;
		this.value = value;
		this.creationDate = date;
	}
	
	public Date getDate() {
		return creationDate;
	}


	/**
	 * The id comes from the descriptor, so desc must be non-null.
	 */
	public int getId() {
		return desc.getId();
	}


	/**
	 * Read from the descriptor, not stored on the achievement.
	 */
	public int getRequiredValue() {
		return desc.getReqValue();
	}


	public long getUserId() {
		return userId;
	}


	public int getValue() {
		return value;
	}

	
	
	public boolean isAwarded() {
		return awarded;
	}


	
	public boolean isCompleted() {
		return completed;
	}


	public void setAwarded(boolean awarded) {
		this.awarded = awarded;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setDesc(AchievementDescriptor desc) {
		this.desc = desc;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	
	
	
	
}
