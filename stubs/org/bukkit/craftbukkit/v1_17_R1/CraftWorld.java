// Stand-in for a world (CraftBukkit's CraftWorld): blocks kept in memory, air until set.
package org.bukkit.craftbukkit.v1_17_R1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.WorldServer;
import org.bukkit.World;

public class CraftWorld implements World {
    private final String name;
    private final Map<List<Integer>, CraftBlock> blocks = new ConcurrentHashMap<>();
    private final WorldServer handle = new WorldServer();

    CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public CraftBlock getBlockAt(int x, int y, int z) {
        // Keeps one instance per position for good, where CraftBukkit makes a new CraftBlock on
        // each call.
        return this.blocks.computeIfAbsent(List.of(x, y, z), key -> new CraftBlock(this, x, y, z));
    }

    public WorldServer getHandle() {
        return this.handle;
    }
}
