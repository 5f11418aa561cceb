/*
 * Holds four string values (an activity name, content, package name and title) behind plain
 * getters and setters with no checks, so each field stays null until its setter is called.
 */
package s.b.c.w;

public class AsnBean {
    private String activityName;
    private String content;
    private String packageName;
    private String title;

    public String getActivityName() {
        return this.activityName;
    }

    public String getContent() {
        return this.content;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
