package com.tf.common.openxml.types;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One relationship of a part: its id, its type and its target.
 */
public class CT_Relationship
{
	private final String id;

	private final URI type;

	private final URI target;

	private final ST_TargetMode targetMode;

	public CT_Relationship(String id, URI type, URI target, ST_TargetMode targetMode)
	{
		this.id = id;
		this.type = type;
		this.target = target;
		this.targetMode = targetMode;
	}

	public String getId()
	{
		return id;
	}

	public URI getType()
	{
		return type;
	}

	public URI getTarget()
	{
		return target;
	}

	public ST_TargetMode getTargetMode()
	{
		return targetMode;
	}

	/**
	 * Resolves the target against the part that the relationships belong to.
	 * 
	 * @return the name of the target's zip entry, without a leading slash
	 */
	public URI toPartName(CT_Relationships source) throws URISyntaxException
	{
		String path = new URI(null, null, source.getSourcePartName(), null).resolve(target).getRawPath();
		return new URI(path.startsWith("/") ? path.substring(1) : path);
	}
}
