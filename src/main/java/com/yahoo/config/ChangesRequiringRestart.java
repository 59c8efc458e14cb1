package com.yahoo.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * The fields of one config, struct or array element whose change between two configs takes
 * effect only after a restart.
 */
public class ChangesRequiringRestart {

    private record Change(String field, Object from, Object to, String comment) {
    }

    private final String name;
    private final List<Change> changes = new ArrayList<>();

    public ChangesRequiringRestart(String name) {
        this.name = name;
    }

    /**
     * Records the field when the two nodes hold different values.
     */
    public ChangesRequiringRestart compare(LeafNode<?> from, LeafNode<?> to, String field, String comment) {
        if ( ! from.equals(to)) {
            changes.add(new Change(field, from, to, comment));
        }
        return this;
    }

    /**
     * Records the whole array when its size changed. Otherwise compares each pair of elements and
     * records what that reports as field[i], or field[i].child where the element names a field.
     */
    public <NODE> ChangesRequiringRestart compareArray(List<NODE> from, List<NODE> to, String field, String comment,
                                                      BiFunction<NODE, NODE, ChangesRequiringRestart> compareElements) {
        if (from.size() != to.size()) {
            changes.add(new Change(field, from, to, comment));
            return this;
        }
        for (int i = 0; i < from.size(); i++) {
            for (Change change : compareElements.apply(from.get(i), to.get(i)).changes) {
                String element = field + "[" + i + "]" + (change.field().isEmpty() ? "" : "." + change.field());
                changes.add(new Change(element, change.from(), change.to(), change.comment()));
            }
        }
        return this;
    }

    public boolean needsRestart() {
        return ! changes.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder report = new StringBuilder(name);
        for (Change change : changes) {
            report.append("\n  ").append(change.field()).append(" changed from ").append(change.from()).append(" to ").append(change.to());
            if ( ! change.comment().isEmpty()) {
                report.append("\n    # ").append(change.comment().replace("\n", "\n    # "));
            }
        }
        return report.toString();
    }
}
