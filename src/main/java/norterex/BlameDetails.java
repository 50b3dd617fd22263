package norterex;

import java.util.Date;

/**
 * Commit data for a blamed line: revision, message, author name and email, and date, with
 * bean-style getters.
 */
public record BlameDetails(String revision, String message, String authorName, String authorEmail, Date date) {
	public String getRevision() { return revision; }
	public String getMessage() { return message; }
	public String getAuthorName() { return authorName; }
	public String getAuthorEmail() { return authorEmail; }
	public Date getDate() { return date; }
}
