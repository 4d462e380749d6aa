package cn.valtetor.aikaishi.widget.popwindow;

/**
 * One choice of the filter popup (a crew, a leader, a sex or an age range). crewId carries the id
 * reported back for crews and leaders.
 */
public class PlayDataBean {
    private String name;
    private String crewId;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCrewId() {
        return crewId;
    }

    public void setCrewId(String crewId) {
        this.crewId = crewId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "PlayDataBean{name=" + name + ", crewId=" + crewId + ", select=" + select + "}";
    }
}
