// Replacement for the library io.github.luizgrp.sectionedrecyclerviewadapter
// (SectionedRecyclerViewAdapter), which Maven Central does not serve: a RecyclerView adapter that
// shows its Sections one after another, each as its header row (if any) and its item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** What getSectionItemViewType returns for a header row. */
    public static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final List<Section> sections = new ArrayList<>();
    /**
     * Each added section gets its own pair of view types (header, item), never handed out again,
     * so a holder made for a removed section is never bound to another section's layout.
     */
    private final Map<Section, Integer> firstViewTypes = new HashMap<>();
    private final Map<Integer, Section> sectionsByFirstViewType = new HashMap<>();
    private int nextViewType = 0;

    public void addSection(Section section) {
        sections.add(section);
        firstViewTypes.put(section, nextViewType);
        sectionsByFirstViewType.put(nextViewType, section);
        nextViewType += VIEW_TYPES_PER_SECTION;
    }

    public void removeAllSections() {
        sections.clear();
        firstViewTypes.clear();
        sectionsByFirstViewType.clear();
    }

    public Section getSectionForPosition(int position) {
        return sections.get(sectionIndexAt(position));
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at an adapter position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPES_PER_SECTION;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionIndexAt(position);
        Section section = sections.get(index);
        int firstViewType = firstViewTypes.get(section);
        boolean header = section.hasHeader() && position == firstPositionOf(index);
        return header ? firstViewType + VIEW_TYPE_HEADER : firstViewType + VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sectionsByFirstViewType.get(viewType - viewType % VIEW_TYPES_PER_SECTION);
        boolean header = viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER;
        int layout = header ? section.headerResourceId : section.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionIndexAt(position);
        Section section = sections.get(index);
        int offset = position - firstPositionOf(index);
        if (section.hasHeader()) {
            if (offset == 0) {
                section.onBindHeaderViewHolder(holder);
                return;
            }
            offset--;
        }
        section.onBindItemViewHolder(holder, offset);
    }

    private int sectionIndexAt(int position) {
        int first = 0;
        for (int i = 0; i < sections.size(); i++) {
            int rows = sections.get(i).getSectionItemsTotal();
            if (position < first + rows) {
                return i;
            }
            first += rows;
        }
        throw new IndexOutOfBoundsException("No section at position " + position);
    }

    private int firstPositionOf(int sectionIndex) {
        int first = 0;
        for (int i = 0; i < sectionIndex; i++) {
            first += sections.get(i).getSectionItemsTotal();
        }
        return first;
    }
}
