// Part of the stand-in for the kd.bos platform: a query condition ("=", "!=", "in"), joined by and().
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    /** The properties that this filter and its and() parts read. */
    public List<String> getProperties() {
        List<String> names = new ArrayList<>(List.of(property));
        ands.forEach(f -> names.add(f.property));
        return names;
    }

    /**
     * Whether a record passes, its values read by name; a reference compares by its primary key,
     * and a number where the property stands compares as that number.
     */
    public boolean test(Function<String, Object> values) {
        Object actual = property.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(property) : values.apply(property);
        boolean pass;
        switch (cp) {
            case "=":
                pass = same(actual, value);
                break;
            case "!=":
                pass = !same(actual, value);
                break;
            case "in":
                pass = ((Collection<?>) value).stream().anyMatch(v -> same(actual, v));
                break;
            default:
                throw new UnsupportedOperationException("compare type " + cp);
        }
        return pass && ands.stream().allMatch(f -> f.test(values));
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).getPkValue();
        }
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString())) == 0;
        }
        return Objects.equals(actual, expected);
    }
}
