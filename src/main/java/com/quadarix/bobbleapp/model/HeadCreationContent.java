package com.quadarix.bobbleapp.model;

/**
 * The banner in the content suggestions that invites the user to create a head; it holds nothing
 * but its place in the list.
 */
public class HeadCreationContent {
}
