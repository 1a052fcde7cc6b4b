package com.view.inject;

public class ViewKey {

    public Object resourceId;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ViewKey))
            return false;

        ViewKey that = (ViewKey) o;

        if (parentId != that.parentId)
            return false;
        return !(resourceId == null ? that.resourceId != null : !resourceId.equals(that.resourceId));
    }

    @Override
    public int hashCode() {
        int result = resourceId.hashCode();
        result = 31 * result + parentId;
        return result;
    }
}
