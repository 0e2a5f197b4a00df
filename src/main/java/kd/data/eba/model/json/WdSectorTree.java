/*
 * Mutable bean for one node of a sector tree: sector id, sector name, element type and a hasChild
 * flag that defaults to false. The accessor is named isHasChild, so under JavaBeans naming the
 * property reads as hasChild.
 */
package kd.data.eba.model.json;

public class WdSectorTree {

    private String sectorId;
    private String sectorName;
    private String elementType;
    private boolean hasChild;

    public String getSectorId() {
        return sectorId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }
}
