// Stand-in for MagicIndicator's IPagerIndicator (not the library); the one caller supplies none.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
