-- Seed data of the backend stand-in: arms parameters.

-- Transactions of the arms parameter screens and their menu: level 6 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 100, 1, 'CENTROS DE CONTROL', 'pages/armas/centroControlArmas.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 101, 1, 'JURISDICCION DE CENTROS DE CONTROL', 'pages/armas/tarmCentroControlJur.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 102, 1, 'TIPOS DE ARMAS Y EXPLOSIVOS', 'pages/armas/tiposArmasExplosivos.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 103, 1, 'UNIDADES POR TIPO', 'pages/armas/unidadTipo.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 104, 1, 'TRAMITES', 'pages/armas/ingresoDatosTipoTramite.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 105, 1, 'REQUISITOS', 'pages/armas/requisito.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 106, 1, 'REQUISITOS POR TRAMITE', 'pages/armas/requisitoPorTramite.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 107, 1, 'ORIGEN DE TRAMITES', 'pages/armas/origenTramite.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 108, 1, 'TIPOS DE TRAMITE', 'pages/armas/tipoTramite.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 109, 1, 'REQUISITOS POR TIPO DE TRAMITE', 'pages/armas/requisitoPorTipoTramite.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 110, 1, 'DATOS PARA SANCIONES', 'pages/armas/datosParaSanciones.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 111, 1, 'SANCIONES', 'pages/armas/sanciones.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 112, 1, 'SITIOS DE ALMACENAMIENTO', 'pages/armas/sitioAlmacenamiento.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 113, 1, 'MAPA DE SITIOS DE ALMACENAMIENTO', 'pages/armas/visualizacionSitiosAlmacenamiento.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 114, 1, 'CUPOS DE COMERCIANTES', 'pages/armas/comercianteCupo.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 115, 1, 'GUARDIAS', 'pages/armas/guardias.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 116, 1, 'PREGUNTAS PARA EVALUACIONES', 'pages/armas/preguntasParaEvaluaciones.xhtml', 'Y');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 117, 1, 'DOCUMENTOS ALFRESCO', 'pages/armas/mantenimientoDocumentosAlfresco.xhtml', 'Y');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 6, 6);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 6, 'ES',
  'PARAMETROS DE ARMAS');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 100, 1, 1);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 101, 1, 2);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 102, 1, 3);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 103, 1, 4);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 104, 1, 5);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 105, 1, 6);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 106, 1, 7);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 107, 1, 8);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 108, 1, 9);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 109, 1, 10);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 110, 1, 11);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 111, 1, 12);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 112, 1, 13);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 113, 1, 14);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 114, 1, 15);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 115, 1, 16);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 116, 1, 17);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 6, '30', 117, 1, 18);

-- Catalogs of the control centres: institution, its units (legalcode = institution) and military grades
INSERT INTO TgeneCatalog (pk, description) VALUES ('INSTITUCION', 'INSTITUCION');
INSERT INTO TgeneCatalog (pk, description) VALUES ('NOMBREINSTITUCION', 'UNIDAD DE LA INSTITUCION');
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('MILITARYGRADE', 'GRADO MILITAR');
INSERT INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) VALUES
  ('EJE', 'INSTITUCION', 'EJERCITO', 'CCFFAA'),
  ('ARM', 'INSTITUCION', 'ARMADA', 'CCFFAA'),
  ('FAE', 'INSTITUCION', 'FUERZA AEREA', 'CCFFAA'),
  ('BI1', 'NOMBREINSTITUCION', 'BRIGADA DE INFANTERIA 1 EL ORO', 'EJE'),
  ('BI9', 'NOMBREINSTITUCION', 'BRIGADA DE FUERZAS ESPECIALES 9 PATRIA', 'EJE'),
  ('CGU', 'NOMBREINSTITUCION', 'COMANDO DE GUARDACOSTAS', 'ARM'),
  ('ALA11', 'NOMBREINSTITUCION', 'ALA DE COMBATE 11', 'FAE');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('CRNL', 'MILITARYGRADE', 'CORONEL'), ('MAYO', 'MILITARYGRADE', 'MAYOR'), ('CAPT', 'MILITARYGRADE', 'CAPITAN');

-- Geography of Ecuador the screens pick from (the general area owns it: merged, not inserted twice)
MERGE INTO TgeneProvince (countrycode, provincecode, description) KEY (countrycode, provincecode) VALUES
  ('EC', '07', 'EL ORO'), ('EC', '09', 'GUAYAS'), ('EC', '17', 'PICHINCHA'), ('EC', '01', 'AZUAY');
MERGE INTO TgeneCanton (countrycode, provincecode, cantoncode, description) KEY (countrycode, provincecode,
  cantoncode) VALUES ('EC', '07', '0701', 'MACHALA'), ('EC', '09', '0901', 'GUAYAQUIL'), ('EC', '17', '1701', 'QUITO'),
  ('EC', '17', '1703', 'MEJIA'), ('EC', '01', '0101', 'CUENCA');
MERGE INTO TgeneParroquia (countrycode, provincecode, cantoncode, parroquiacode, description) KEY (countrycode,
  provincecode, cantoncode, parroquiacode) VALUES ('EC', '07', '0701', '070101', 'MACHALA'),
  ('EC', '09', '0901', '090101', 'TARQUI'), ('EC', '17', '1701', '170101', 'CENTRO HISTORICO'),
  ('EC', '17', '1701', '170102', 'CHILLOGALLO'), ('EC', '17', '1703', '170301', 'MACHACHI'),
  ('EC', '01', '0101', '010101', 'BELLAVISTA');

-- Control centres: the head is the administrator (person 2); jurisdiction of the first one
INSERT INTO TarmCentroControl (pk, institucion, instituciontipo, nombreinstitucion, nombreinstitucioncodigo, grado,
  gradocodigo, countrycode, provincecode, cantoncode, parroquiacode, personcode, dateto, tramitespordia, estado)
VALUES ('0001', 'EJE', 'INSTITUCION', 'BI1', 'NOMBREINSTITUCION', 'CRNL', 'MILITARYGRADE', 'EC', '07', '0701', '070101',
  2, TIMESTAMP '2999-12-31 00:00:00', 20, 'ACT');
INSERT INTO TarmCentroControlJur (pk, ccentrocontrol, countrycode, provincecode) VALUES ('1', '0001', 'EC', '07');

-- Weapon and explosive catalogs: class; length (legalcode = class); type (legalcode = length for firearms, else
-- class); calibre; unit of weight
INSERT INTO TgeneCatalog (pk, description) VALUES ('CLASE', 'CLASE DE ARMA O EXPLOSIVO'),
  ('LONGITUD', 'LONGITUD DEL ARMA'), ('TIPOARMAEXPLOSIVO', 'TIPO DE ARMA O EXPLOSIVO'), ('CALIBRE', 'CALIBRE'),
  ('UNIDADMEDIDA', 'UNIDAD DE MEDIDA');
INSERT INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) VALUES
  ('0010000001', 'CLASE', 'ARMA DE FUEGO', NULL),
  ('0010000002', 'CLASE', 'ARMAS NO LETALES', NULL),
  ('0010000003', 'CLASE', 'EXPLOSIVOS', NULL),
  ('0010000004', 'CLASE', 'ARMAS DE COLECCION', NULL),
  ('0010000005', 'CLASE', 'MUNICIONES', NULL),
  ('CORTA', 'LONGITUD', 'ARMA CORTA', '0010000001'),
  ('LARGA', 'LONGITUD', 'ARMA LARGA', '0010000001'),
  ('PIS', 'TIPOARMAEXPLOSIVO', 'PISTOLA', 'CORTA'),
  ('REV', 'TIPOARMAEXPLOSIVO', 'REVOLVER', 'CORTA'),
  ('ESC', 'TIPOARMAEXPLOSIVO', 'ESCOPETA', 'LARGA'),
  ('CAR', 'TIPOARMAEXPLOSIVO', 'CARABINA', 'LARGA'),
  ('GAS', 'TIPOARMAEXPLOSIVO', 'GAS LACRIMOGENO', '0010000002'),
  ('DIN', 'TIPOARMAEXPLOSIVO', 'DINAMITA', '0010000003'),
  ('EMU', 'TIPOARMAEXPLOSIVO', 'EMULSION EXPLOSIVA', '0010000003'),
  ('CAR9', 'TIPOARMAEXPLOSIVO', 'CARTUCHOS 9MM', '0010000005'),
  ('9MM', 'CALIBRE', '9 MM', NULL),
  ('38', 'CALIBRE', '.38 SPL', NULL),
  ('12GA', 'CALIBRE', '12 GA', NULL),
  ('22LR', 'CALIBRE', '.22 LR', NULL),
  ('UNIDAD', 'UNIDADMEDIDA', 'UNIDAD', NULL),
  ('KG', 'UNIDADMEDIDA', 'KILOGRAMO', NULL),
  ('CAJ', 'UNIDADMEDIDA', 'CAJA', NULL);

-- Weapon and explosive types with their unit per class and type
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, longitud, longitudcodigo, tipoarmaexplosivo,
  tipoarmaexplosivocodigo, calibre, calibrecodigo, unidadmedidapeso, unidadmedidapesocodigo) VALUES
  ('1', '0010000001', 'CLASE', 'CORTA', 'LONGITUD', 'PIS', 'TIPOARMAEXPLOSIVO', '9MM', 'CALIBRE', 'UNIDAD', 'UNIDADMEDIDA'),
  ('2', '0010000001', 'CLASE', 'CORTA', 'LONGITUD', 'REV', 'TIPOARMAEXPLOSIVO', '38', 'CALIBRE', 'UNIDAD', 'UNIDADMEDIDA'),
  ('3', '0010000001', 'CLASE', 'LARGA', 'LONGITUD', 'ESC', 'TIPOARMAEXPLOSIVO', '12GA', 'CALIBRE', 'UNIDAD', 'UNIDADMEDIDA'),
  ('4', '0010000003', 'CLASE', NULL, NULL, 'DIN', 'TIPOARMAEXPLOSIVO', NULL, NULL, 'KG', 'UNIDADMEDIDA'),
  ('5', '0010000005', 'CLASE', NULL, NULL, 'CAR9', 'TIPOARMAEXPLOSIVO', '9MM', 'CALIBRE', 'CAJ', 'UNIDADMEDIDA');
INSERT INTO TarmUnidadTipo (clase, clasecode, tipoarmaexplosivo, tipoarmaexplosivocodigo, unidadmedidapeso,
  unidadmedidapesocodigo, fecharegistro, recordversion) VALUES
  ('0010000001', 'CLASE', 'PIS', 'TIPOARMAEXPLOSIVO', 'UNIDAD', 'UNIDADMEDIDA', CURRENT_DATE, 0),
  ('0010000001', 'CLASE', 'REV', 'TIPOARMAEXPLOSIVO', 'UNIDAD', 'UNIDADMEDIDA', CURRENT_DATE, 0),
  ('0010000001', 'CLASE', 'ESC', 'TIPOARMAEXPLOSIVO', 'UNIDAD', 'UNIDADMEDIDA', CURRENT_DATE, 0),
  ('0010000003', 'CLASE', 'DIN', 'TIPOARMAEXPLOSIVO', 'KG', 'UNIDADMEDIDA', CURRENT_DATE, 0),
  ('0010000005', 'CLASE', 'CAR9', 'TIPOARMAEXPLOSIVO', 'CAJ', 'UNIDADMEDIDA', CURRENT_DATE, 0);

-- Documents each profile (by its menu) keeps in the document repository
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPODOCUMENTO', 'TIPO DE DOCUMENTO'),
  ('DOCUMENTO', 'DOCUMENTO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('SOL', 'TIPODOCUMENTO', 'SOLICITUD'), ('CER', 'TIPODOCUMENTO', 'CERTIFICADO'),
  ('INF', 'TIPODOCUMENTO', 'INFORME DE INSPECCION'), ('CED', 'DOCUMENTO', 'COPIA DE CEDULA'),
  ('RUC', 'DOCUMENTO', 'COPIA DEL RUC'), ('PLA', 'DOCUMENTO', 'PLANILLA DE SERVICIOS BASICOS');
INSERT INTO TarmDocumentoAlfresco (pk, perfil, catalogo, catalogoCode, documento) VALUES
  (1, 1, 'SOL', 'TIPODOCUMENTO', 'COPIA DE CEDULA, COPIA DEL RUC');

-- Sanction parameters: faults per group of classes (legalcode), fault types, authorization procedures, sanctions
-- and their days in force
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('FALTA', 'FALTA'), ('TIPODEFALTA', 'TIPO DE FALTA'),
  ('SANCION', 'SANCION'), ('VIGENCIADIAS', 'VIGENCIA EN DIAS'), ('TIPOAUTORIZACION', 'TIPO DE AUTORIZACION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('F01', 'FALTA', 'PORTE DE ARMA SIN PERMISO', 'ARMASYMUNICIONES'),
  ('F02', 'FALTA', 'TENENCIA CON PERMISO CADUCADO', 'ARMASYMUNICIONES'),
  ('F03', 'FALTA', 'ALMACENAMIENTO INSEGURO DE EXPLOSIVOS', 'EXPLOSIVOSYPIROTECNICOS'),
  ('F04', 'FALTA', 'TRANSPORTE SIN GUIA DE LIBRE TRANSITO', 'EXPLOSIVOSYPIROTECNICOS'),
  ('LEV', 'TIPODEFALTA', 'LEVE', NULL), ('GRA', 'TIPODEFALTA', 'GRAVE', NULL),
  ('MGR', 'TIPODEFALTA', 'MUY GRAVE', NULL),
  ('AMO', 'SANCION', 'AMONESTACION ESCRITA', NULL), ('SUS', 'SANCION', 'SUSPENSION DEL PERMISO', NULL),
  ('DEC', 'SANCION', 'DECOMISO', NULL),
  ('30', 'VIGENCIADIAS', '30', NULL), ('90', 'VIGENCIADIAS', '90', NULL), ('180', 'VIGENCIADIAS', '180', NULL),
  ('1', 'TIPOAUTORIZACION', 'PERMISO DE TENENCIA', NULL), ('2', 'TIPOAUTORIZACION', 'PERMISO DE PORTE', NULL),
  ('3', 'TIPOAUTORIZACION', 'IMPORTACION', NULL), ('6', 'TIPOAUTORIZACION', 'AUTORIZACION DE FUNCIONAMIENTO', NULL);
INSERT INTO TarmTipoSancion (pk, clase, clasecodigo, falta, faltacodigo, tipofalta, tipofaltacodigo, tramite,
  tramitecodigo, sancion, sancioncodigo, tiempo, tiempocodigo) VALUES ('1', '0010000001', 'CLASE', 'F01', 'FALTA',
  'GRA', 'TIPODEFALTA', '2', 'TIPOAUTORIZACION', 'DEC', 'SANCION', '180', 'VIGENCIADIAS');

-- Evaluation questions: evaluation types, person types and the states of a question (active once it has answers)
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPOEVALUACION', 'TIPO DE EVALUACION'),
  ('PERSONTYPE', 'TIPO DE PERSONA'), ('ESTADOPRUEBAS', 'ESTADO DE LAS PREGUNTAS'), ('TIPOREGISTRO', 'TIPO DE REGISTRO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('PSI', 'TIPOEVALUACION', 'PSICOLOGICA'), ('CON', 'TIPOEVALUACION', 'CONOCIMIENTOS'),
  ('1', 'PERSONTYPE', 'PERSONA NATURAL'), ('2', 'PERSONTYPE', 'PERSONA JURIDICA'),
  ('ACT', 'ESTADOPRUEBAS', 'ACTIVO'), ('INA', 'ESTADOPRUEBAS', 'INACTIVO'),
  ('IMP', 'TIPOREGISTRO', 'IMPORTACION'), ('PRO', 'TIPOREGISTRO', 'PRODUCCION'), ('INV', 'TIPOREGISTRO', 'INVENTARIO');
INSERT INTO TarmPreguntas (pk, tipoevaluacion, tipoevaluacioncodigo, tipopersona, tipopersonacodigo, numeropregunta,
  estadopregunta, estadopreguntacodigo) VALUES (1, 'CON', 'TIPOEVALUACION', '1', 'PERSONTYPE', 1, 'ACT', 'ESTADOPRUEBAS');
INSERT INTO TarmRespuestas (pk, cpregunta, descripcion, escorrecta, isactive) VALUES
  (1, 1, 'EL ARMA SE TRANSPORTA DESCARGADA', 'Y', 'Y'), (2, 1, 'EL ARMA SE TRANSPORTA CARGADA', 'N', 'Y');

-- Security guards of a security company, and a dealer with its quota
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (14001, TIMESTAMP '2999-12-31 00:00:00', 'SEGURIDAD INTEGRAL CIA. LTDA.', '1791234567001', 'RUC', 'IDENTIFICATION',
   '2', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (14002, TIMESTAMP '2999-12-31 00:00:00', 'PEREZ LOPEZ JUAN CARLOS', '1710034065', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (14003, TIMESTAMP '2999-12-31 00:00:00', 'TORRES VEGA MARIA JOSE', '0912345675', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (14004, TIMESTAMP '2999-12-31 00:00:00', 'ANDRADE RUIZ PEDRO LUIS', '1703456781', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (14005, TIMESTAMP '2999-12-31 00:00:00', 'ARMERIA EL CAZADOR S.A.', '0992345678001', 'RUC', 'IDENTIFICATION', '2',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmGuardias (pk, cempresa, estado) VALUES (14002, 14001, 'ACT');
INSERT INTO TarmComercianteCupo (pk, personcodigo, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo,
  unidadmedidapeso, unidadmedidapesocodigo, tiporegistro, tiporegistrocodigo, cupounidad, fecharegistro) VALUES
  ('1', 14005, '0010000001', 'CLASE', 'PIS', 'TIPOARMAEXPLOSIVO', 'UNIDAD', 'UNIDADMEDIDA', 'IMP', 'TIPOREGISTRO', 50,
   CURRENT_TIMESTAMP);

-- Storage sites of the dealer (kind of business) with their coordinates
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPOCOMERCIO', 'TIPO DE COMERCIO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('ARM', 'TIPOCOMERCIO', 'ARMERIA'), ('EXP', 'TIPOCOMERCIO', 'POLVORIN DE EXPLOSIVOS'),
  ('SEG', 'TIPOCOMERCIO', 'COMPANIA DE SEGURIDAD');
INSERT INTO TarmSitioAlmacenamiento (pk, personcode, tipocomercio, tipocomerciocodigo, bodega, countrycode,
  provincecode, cantoncode, parroquiacode, latitud, longitud, estado) VALUES
  ('1', 14005, 'ARM', 'TIPOCOMERCIO', 'BODEGA MATRIZ', 'EC', '09', '0901', '090101', -2.189412, -79.889066, 'ACT');

-- Procedures (tramites): their catalogs, requirements and origins
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPOTRAMITE', 'TIPO DE TRAMITE'),
  ('CATEGORIA', 'CATEGORIA'), ('USOACTIVIDAD', 'USO O ACTIVIDAD'), ('TIPOCOSTO', 'TIPO DE COSTO'),
  ('VIGENCIAMESES', 'VIGENCIA EN MESES'), ('TIPOARCHIVO', 'TIPO DE ARCHIVO'), ('FLUJOTRAMITE', 'FLUJO DEL TRAMITE'),
  ('ESTADOARMA', 'ESTADO DEL ARMA'), ('TIPOFABRICACION', 'TIPO DE FABRICACION'), ('JURISDICCION', 'JURISDICCION'),
  ('ORIGENADQUISICION', 'ORIGEN DE ADQUISICION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('1', 'TIPOTRAMITE', 'EMISION'), ('2', 'TIPOTRAMITE', 'RENOVACION'),
  ('1', 'CATEGORIA', 'PERSONA NATURAL CIVIL'), ('2', 'CATEGORIA', 'COMPANIA DE SEGURIDAD'),
  ('1', 'USOACTIVIDAD', 'DEFENSA PERSONAL'), ('2', 'USOACTIVIDAD', 'DEPORTIVO'), ('3', 'USOACTIVIDAD', 'SEGURIDAD PRIVADA'),
  ('6', 'USOACTIVIDAD', 'AUTORIZACION DE FUNCIONAMIENTO'),
  ('FIJ', 'TIPOCOSTO', 'VALOR FIJO'), ('ARM', 'TIPOCOSTO', 'POR ARMA'),
  ('12', 'VIGENCIAMESES', '12'), ('24', 'VIGENCIAMESES', '24'), ('6', 'VIGENCIAMESES', '6'),
  ('PDF', 'TIPOARCHIVO', 'PDF'), ('IMG', 'TIPOARCHIVO', 'IMAGEN'),
  ('NOR', 'FLUJOTRAMITE', 'NORMAL'),
  ('ACT', 'ESTADOARMA', 'ACTIVA'), ('DEC', 'ESTADOARMA', 'DECOMISADA'), ('PER', 'ESTADOARMA', 'PERDIDA'),
  ('NAC', 'TIPOFABRICACION', 'NACIONAL'), ('IMP', 'TIPOFABRICACION', 'IMPORTADA'), ('ART', 'TIPOFABRICACION', 'ARTESANAL'),
  ('JURCCA', 'JURISDICCION', 'CENTRO DE CONTROL'), ('JURPRO', 'JURISDICCION', 'PROVINCIAL'),
  ('JURECU', 'JURISDICCION', 'NACIONAL'),
  ('COM', 'ORIGENADQUISICION', 'COMPRA LOCAL'), ('IMP', 'ORIGENADQUISICION', 'IMPORTACION'),
  ('HER', 'ORIGENADQUISICION', 'HERENCIA');
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo, tipocosto, tipocostocodigo, vigencia, vigenciacodigo,
  jurisdiccion, jurisdiccioncode, estados, tipofabricacion, registroarmas, registroguardia, registroagenciasucursal,
  requiereevaluacion, requiereinspeccion, documentohabilitante, reimpresion, logo, sancionable,
  validacaducidadpadre, validacaducidadpadrealt, validaFechaExpiracion, tipopersona, tipopersonacode) VALUES
  (1, '1', 'TIPOTRAMITE', '1', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '1', 'USOACTIVIDAD', 'FIJ', 'TIPOCOSTO', '24',
   'VIGENCIAMESES', 'JURECU', 'JURISDICCION', 'ACT', 'NAC,IMP', 'Y', 'N', 'N', 'Y', 'N', 'Y', 'N', 'N', 'Y', 'N', 'N',
   'Y', '1', 'PERSONTYPE'),
  (2, '1', 'TIPOTRAMITE', '2', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '2', 'USOACTIVIDAD', 'ARM', 'TIPOCOSTO', '12',
   'VIGENCIAMESES', 'JURECU', 'JURISDICCION', 'ACT', 'NAC,IMP', 'Y', 'N', 'N', 'Y', 'N', 'Y', 'N', 'N', 'Y', 'N', 'N',
   'Y', '1', 'PERSONTYPE');
INSERT INTO TarmRequisito (pk, nombre, descripcioncorta, active) VALUES
  ('1', 'COPIA DE LA CEDULA DE CIUDADANIA', 'CEDULA', 'Y'),
  ('2', 'CERTIFICADO DE ANTECEDENTES PENALES', 'ANTECEDENTES', 'Y');
INSERT INTO TarmRequisitoPorTipoTramite (ctipotramite, ctramite, crequisito, active, depositoportramite,
  depositoporcustodio) VALUES ('1', 1, '1', 'Y', 'N', 'N');
INSERT INTO TarmTipoTramite (pk, nombre) VALUES ('1', 'EMISION'), ('2', 'RENOVACION');
