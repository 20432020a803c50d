// Stand-in for the server's internal BlockPosition (1.17+ name), which NMSUtil creates.
package net.minecraft.core;

import java.util.List;

/**
 * Without an equals override, two positions with the same coordinates are unequal, unlike the
 * server's class.
 */
public class BlockPosition {
    private final List<Integer> position;

    public BlockPosition(int x, int y, int z) {
        this.position = List.of(x, y, z);
    }

    @Override
    public String toString() {
        return this.position.toString();
    }
}
