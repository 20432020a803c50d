// Stand-in for the server's internal Block (1.17+ name).
package net.minecraft.world.level.block;

public class Block {
}
