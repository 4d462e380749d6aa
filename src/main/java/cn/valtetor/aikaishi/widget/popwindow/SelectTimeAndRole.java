package cn.valtetor.aikaishi.widget.popwindow;

/**
 * The time and role picked in the filter popup; state holds the picked role's actor require id.
 * Empty strings mean nothing picked.
 */
public class SelectTimeAndRole {
    private String time = "";
    private String role = "";
    private String state = "";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Back to nothing picked.
     */
    public void clear() {
        time = "";
        role = "";
        state = "";
    }
}
