/*
 * Holds a description, resource id and system type fixed at construction; loadKDString passes all
 * three to ResManager.loadKDString on every call, while getDescription returns the stored
 * description unchanged.
 */
package kd.data.eba.enums;

import kd.bos.dataentity.resource.ResManager;

public class EBAEnumLoadKDStringBridge {

    private final String description;
    private final String resourceId;
    private final String systemType;

    public EBAEnumLoadKDStringBridge(String description, String resourceId, String systemType) {
        this.description = description;
        this.resourceId = resourceId;
        this.systemType = systemType;
    }

    public String loadKDString() {
        return ResManager.loadKDString(description, resourceId, systemType);
    }

    public String getDescription() {
        return description;
    }
}
