/*
 * Thins out on-screen items with a singleton 15×15 array of cells, each holding at most one
 * ItemBinding, plus an overflow set. updateCellSize must run before tryAdd or rebuild, because it
 * sets the screen bounds and the cell size. tryAdd places an item in its cell or lets a much
 * higher priority displace the occupant. rebuild re-projects every stored binding and refills the
 * cells, moving collisions to overflow.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkyGrid {

    private static SkyGrid instance = new SkyGrid();

    int maxX;
    int maxY;
    double cellWidth;
    double cellHeight;
    ItemBinding[][] grid;
    Set overflow;

    public static SkyGrid getInstance()
    {
        return instance;
    }

    private SkyGrid()
    {
        // Cells are one tenth of the screen, and the extra five rows and columns take indices past
        // 9. For example, maxX 1085 gives cells 108 wide, and x 1085 falls in column 10.
        grid = new ItemBinding[10 + 5][10 + 5];
        overflow = new HashSet();
    }

    public void updateCellSize() {
        maxX = CelestialPoint.getWidth();
        maxY = CelestialPoint.getHeight();
        // Integer division happens before widening: 1085 / 10 gives 108.0, not 108.5.
        cellWidth = maxX / 10;
        cellHeight = maxY / 10;
    }

    public void clear() {
        grid = new ItemBinding[10 + 5][10 + 5];
        overflow = new HashSet();
    }

    /**
     * Returns true when the item is placed or is already held, either in its cell or in overflow;
     * it returns false when the item is offscreen or its cell is taken by another item.
     */
    public boolean tryAdd(CelestialPoint item, int priority) {
        if (item == null)
            return false;

        // Get our really quick and dirty position
        float x = item.getPixelX();
        float y = item.getPixelY();

        // If offscreen then don't add it
        if (x < 0 || x > maxX || y < 0 || y > maxY)
            return false;

        // Quick and dirty determine grid position
        int gridX = (int)(x / cellWidth);
        int gridY = (int)(y / cellHeight);

        ItemBinding stored = grid[gridX][gridY];

        // Priority of the binding already in this cell
        int storedDistance = 0;
        if (stored != null)
            storedDistance = grid[gridX][gridY].position;

        if (stored == null) {
            grid[gridX][gridY] = new ItemBinding(this, item, priority);
            return true;
        } else if (item.equals(stored.item)) {
            return true;
        } else {
            // Overflow is searched only when the cell holds a different item.
            for (ItemBinding binding: (Set<ItemBinding>)overflow) {
                if (binding.item.equals(item))
                    return true;
            }
        }

        // If the item is over 3 times as important, we win
        if (priority > storedDistance * 3) {
            // With an occupant at 5, priority 16 replaces it but 15 does not. The displaced
            // binding is not moved to overflow, and the call still returns false.
            grid[gridX][gridY] = new ItemBinding(this, item, priority);
        }
        return false;
    }

    /**
     * Collects the cell bindings first and the overflow bindings after them, clears everything,
     * and reinserts the bindings in that order. Former cell occupants therefore claim cells before
     * overflow entries do, and priority is not consulted.
     */
    public void rebuild() {
        List items = new ArrayList();
        for (int x = 0; x < grid.length; x++)
        {
            for (int y = 0; y < grid[x].length; y++)
            {
                ItemBinding binding = grid[x][y];
                if (binding != null)
                    items.add(binding);
            }
        }
        items.addAll(overflow);
        overflow = new HashSet();
        for (int x = 0; x < grid.length; x++)
        {
            for (int y = 0; y < grid[x].length; y++)
            {
                grid[x][y] = null;
            }
        }
        for (ItemBinding binding: (List<ItemBinding>)items) {
            if (binding != null) {
                // Recomputes the position and pixel coordinates, because the view may have moved
                // since the binding was stored.
                binding.item.update();
                binding.item.updatePixelPosition();
                float x = binding.item.getPixelX();
                float y = binding.item.getPixelY();
                // Bindings that are now offscreen are dropped, not kept in overflow.
                if (x < 0 || x > maxX || y < 0 || y > maxY)
                    continue;
                int gridX = (int)(x / cellWidth);
                int gridY = (int)(y / cellHeight);
                if (grid[gridX][gridY] == null)
                    grid[gridX][gridY] = binding;
                else
                    overflow.add(binding);
            }
        }
    }
}
