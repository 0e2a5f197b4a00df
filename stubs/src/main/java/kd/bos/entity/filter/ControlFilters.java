/** Stand-in for the host's list filter choices: field name to the values the user chose. */
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlFilters {
    private final Map<String, List<Object>> filters = new LinkedHashMap<>();

    public List<Object> getFilter(String fieldName) {
        return filters.get(fieldName);
    }

    public void setFilter(String fieldName, List<Object> values) {
        filters.put(fieldName, new ArrayList<>(values));
    }

    public Map<String, List<Object>> getFilters() {
        return filters;
    }
}
