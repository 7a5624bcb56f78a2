package com.gensee.media;

/**
 * Stand-in for the live SDK's video render target (the type the lod holder keeps its video view as).
 */
public interface IVideoIndication {
}
