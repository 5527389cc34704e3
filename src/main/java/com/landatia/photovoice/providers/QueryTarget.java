/*
 * Holds the table and selection that delete and update resolve.
 */
package com.landatia.photovoice.providers;

final class QueryTarget
{
    public String selection;
    public String table;
    QueryTarget()
    {
    }
}
