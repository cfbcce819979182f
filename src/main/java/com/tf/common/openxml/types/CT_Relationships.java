package com.tf.common.openxml.types;

import java.net.URI;
import java.util.ArrayList;

/**
 * The relationships part of one source part (or of the package, whose source is "/").
 */
public class CT_Relationships
{
	private final String sourcePartName;

	private final ArrayList<CT_Relationship> relationships = new ArrayList<CT_Relationship>();

	/**
	 * @param sourcePartName the name of the part that the relationships belong to, with a
	 *        leading slash
	 */
	public CT_Relationships(String sourcePartName)
	{
		this.sourcePartName = sourcePartName;
	}

	public String getSourcePartName()
	{
		return sourcePartName;
	}

	public void add(CT_Relationship relationship)
	{
		relationships.add(relationship);
	}

	/**
	 * @return the relationship with that id, or null
	 */
	public CT_Relationship getByID(String id)
	{
		for (CT_Relationship relationship : relationships)
		{
			if (relationship.getId().equals(id))
			{
				return relationship;
			}
		}
		return null;
	}

	/**
	 * @return the relationships of that type in their order, or null when there is none
	 */
	public CT_Relationship[] getByType(URI type)
	{
		ArrayList<CT_Relationship> found = new ArrayList<CT_Relationship>();
		for (CT_Relationship relationship : relationships)
		{
			if (relationship.getType().equals(type))
			{
				found.add(relationship);
			}
		}
		return found.isEmpty() ? null : found.toArray(new CT_Relationship[found.size()]);
	}
}
